// Stand-in for AndroidX's NestedScrollView: a plain ScrollView.
package androidx.core.widget

class NestedScrollView(context: android.content.Context, attrs: android.util.AttributeSet?) :
    android.widget.ScrollView(context, attrs)
