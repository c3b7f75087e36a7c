// Stand-in for the material library's SwitchMaterial: a plain Switch.
package com.google.android.material.switchmaterial

class SwitchMaterial(context: android.content.Context, attrs: android.util.AttributeSet?) :
    android.widget.Switch(context, attrs)
