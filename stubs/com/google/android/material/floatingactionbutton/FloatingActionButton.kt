// Stand-in for the material library's FloatingActionButton: a plain ImageButton.
package com.google.android.material.floatingactionbutton

class FloatingActionButton(context: android.content.Context, attrs: android.util.AttributeSet?) :
    android.widget.ImageButton(context, attrs)
