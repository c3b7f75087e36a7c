/*
 * Listeners that turn MainActivity's controls into its state: the position buttons go through
 * selectPosition, which stores a widget position from 0 to 8, highlights it and saves at once.
 * Picker and switch changes only refresh the display or save settings. TextWidget reads position p
 * as row p / 3 and column p % 3.
 */
package app

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.view.View
import android.widget.CompoundButton
import android.widget.NumberPicker
import com.talrero.textbasic.MainActivity
import com.talrero.textbasic.TextWidget

// A grid button selects its position, 0..8 row by row.
class ButtonClickListener(val activity: MainActivity, val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            // Index 0 appends an empty quote and notifies the adapter, which adds an editable row
            // at the end for the user to fill in.
            0 -> activity.quoteAdapter.apply {
                quotes.add("")
                notifyItemInserted(quotes.size - 1)
            }
            4 -> activity.finish()
            else -> selectPosition(activity, intArrayOf(0, 4, 6, 8, 0, 1)[index])
        }
    }
}

class ActionClickListener(val activity: MainActivity, val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (index == 3) {
            AppWidgetManager.getInstance(activity).requestPinAppWidget(ComponentName(activity, TextWidget::class.java), null, null)
        } else {
            // The table maps 0 to 3, 1 to 5, 2 to 7, 4 to 0 and 5 to 2; for example, position 5 is
            // the middle row, right column.
            selectPosition(activity, intArrayOf(3, 5, 7, 0, 0, 2)[index])
        }
    }
}

fun selectPosition(activity: MainActivity, position: Int) {
    activity.widgetPosition = position
    activity.highlightSelectedButton()
    activity.saveSettings()
}

class ValueChangedListener(val activity: MainActivity, index: Int) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker, oldValue: Int, newValue: Int) = activity.updateDisplay()
}

class CheckChangeListener(val activity: MainActivity, index: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) = activity.updateDisplay()
}

class RandomCheckListener(val activity: MainActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) = activity.saveSettings()
}

object PickerFormatter : NumberPicker.Formatter {
    /**
     * Shows the value in steps of five percent, so 20 reads "100%".
     */
    override fun format(value: Int) = "${value * 5}%"
}
