/*
 * A plain holder for the main screen's views that the activity and the tests read from. It does no
 * lookup or inflation itself, so whoever builds it must pass views of the declared types from the
 * same layout.
 */
package databinding

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * Parameters without val, such as rootView and scrollView, are accepted but not stored, so nothing
 * can reach them through a MainBinding.
 */
class MainBinding(
    rootView: View,
    val clickableImage: FloatingActionButton,
    closeText: View,
    val clickableLayout: LinearLayout,
    previewBackdrop: View,
    val previewBackground: ImageView,
    val topLeftButton: ImageButton,
    val topCenterButton: ImageButton,
    val topRightButton: ImageButton,
    val centerLeftButton: ImageButton,
    val centerButton: ImageButton,
    val centerRightButton: ImageButton,
    val bottomLeftButton: ImageButton,
    val bottomCenterButton: ImageButton,
    val bottomRightButton: ImageButton,
    val extraButton: ImageButton,
    previewLayout: View,
    val previewText: TextView,
    val quoteList: RecyclerView,
    mainLayout: View,
    scrollView: View,
    val contentLayout: LinearLayout,
    val invertSwitch: SwitchMaterial,
    val randomSwitch: SwitchMaterial,
    val highContrastSwitch: SwitchMaterial,
    val textSizePicker: NumberPicker,
    val transparencyPicker: NumberPicker
)
