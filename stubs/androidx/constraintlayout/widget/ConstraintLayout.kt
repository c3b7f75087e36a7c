// Stand-in for AndroidX's ConstraintLayout: a FrameLayout, whose children are placed by
// android:layout_gravity instead of constraints.
package androidx.constraintlayout.widget

class ConstraintLayout(context: android.content.Context, attrs: android.util.AttributeSet?) :
    android.widget.FrameLayout(context, attrs)
