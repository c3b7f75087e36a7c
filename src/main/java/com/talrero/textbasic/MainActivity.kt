/*
 * Runs the settings screen for the TextWidget home-screen widget: it edits a list of quotes, text
 * size, transparency, three switches and a 3×3 position grid, with a live preview. onCreate binds
 * the views by hand, restores each control from SharedPreferences through SettingsStorage, and
 * attaches listeners that receive this activity. updateDisplay saves every setting and then
 * restyles the preview, and highlightSelectedButton marks the grid cell matching widgetPosition.
 * onPause saves again and broadcasts an update to every placed TextWidget instance, so the widgets
 * redraw with the new values.
 */
package com.talrero.textbasic

import android.animation.LayoutTransition
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ActionClickListener
import app.ButtonClickListener
import app.CheckChangeListener
import app.PickerFormatter
import app.QuoteAdapter
import app.RandomCheckListener
import app.SettingsStorage
import app.ValueChangedListener
import databinding.MainBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.switchmaterial.SwitchMaterial

class MainActivity : android.app.Activity() {

    /**
     * Assigned in onCreate; calling saveSettings, updateDisplay or highlightSelectedButton before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MainBinding
    lateinit var quoteAdapter: QuoteAdapter
    lateinit var storage: SettingsStorage

    var firstRun = true

    /**
     * Grid cell index 0–8 in row-major order (0 top-left, 4 center, 8 bottom-right), persisted
     * under "widgetposition"; the default 4 is the center cell.
     */
    var widgetPosition = 4

    companion object {
        const val defaultIndex = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // inflate
        val root = layoutInflater.inflate(R.layout.main, null, false)

        // finds a required child view, failing with the resource name when it is missing
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Arguments are positional, so their order must match MainBinding's constructor parameters
        // exactly; root is passed both as the LinearLayout and as the plain root view.
        binding = MainBinding(
            root as LinearLayout,
            requireChild<FloatingActionButton>(R.id.clickableImage),
            requireChild<TextView>(R.id.closeText),
            requireChild<LinearLayout>(R.id.clickableLayout),
            requireChild<ImageView>(R.id.previewBackdrop),
            requireChild<ImageView>(R.id.previewBackground),
            requireChild<ImageButton>(R.id.topLeftButton),
            requireChild<ImageButton>(R.id.topCenterButton),
            requireChild<ImageButton>(R.id.topRightButton),
            requireChild<ImageButton>(R.id.centerLeftButton),
            requireChild<ImageButton>(R.id.centerButton),
            requireChild<ImageButton>(R.id.centerRightButton),
            requireChild<ImageButton>(R.id.bottomLeftButton),
            requireChild<ImageButton>(R.id.bottomCenterButton),
            requireChild<ImageButton>(R.id.bottomRightButton),
            requireChild<ImageButton>(R.id.extraButton),
            requireChild<ConstraintLayout>(R.id.previewLayout),
            requireChild<TextView>(R.id.previewText),
            requireChild<RecyclerView>(R.id.quoteList),
            root,
            requireChild<NestedScrollView>(R.id.scrollView),
            requireChild<LinearLayout>(R.id.contentLayout),
            requireChild<SwitchMaterial>(R.id.invertSwitch),
            requireChild<SwitchMaterial>(R.id.randomSwitch),
            requireChild<SwitchMaterial>(R.id.highContrastSwitch),
            requireChild<NumberPicker>(R.id.textSizePicker),
            requireChild<NumberPicker>(R.id.transparencyPicker)
        )

        setContentView(root)

        // Requires contentLayout to already have a LayoutTransition (for example from
        // animateLayoutChanges in the layout), or this dereference fails; CHANGING also animates
        // size changes of children, not only additions and removals.
        binding.contentLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        storage = SettingsStorage(this)
        quoteAdapter = QuoteAdapter(storage.loadQuotes())
        // Preference keys read here and below must match the ones written in saveSettings, or the
        // value silently falls back to its default.
        widgetPosition = storage.preferences.getInt("widgetposition", 4)

        val addQuote = ButtonClickListener(this@MainActivity, 0)
        binding.clickableImage.setOnClickListener(addQuote)

        // Text size runs from 1 to 128 and is later applied to the preview in sp. Blocking
        // descendant focus keeps the embedded text field from taking focus, and with wrapping off,
        // scrolling stops at either end.
        binding.textSizePicker.apply {
            minValue = 1
            maxValue = 128
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            wrapSelectorWheel = false
            value = storage.preferences.getInt("textsize", 14)
            setOnValueChangedListener(ValueChangedListener(this@MainActivity, 0))
        }

        // Range 0..20 is shown through PickerFormatter. Because wrapping is off before value is
        // set, NumberPicker clamps out-of-range values, so the default 100 displays as 20.
        binding.transparencyPicker.apply {
            minValue = 0
            maxValue = 20
            setFormatter(PickerFormatter)
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            wrapSelectorWheel = false
            value = storage.preferences.getInt("transparency", 100)

            // Reads NumberPicker's private mInputText field by reflection and removes its input
            // filters; getDeclaredField throws NoSuchFieldException if the platform's NumberPicker
            // has no field of that name.
            val field = NumberPicker::class.java.getDeclaredField("mInputText")
            field.isAccessible = true
            val input = field.get(binding.transparencyPicker) as EditText
            input.filters = emptyArray<InputFilter>()

            setOnValueChangedListener(ValueChangedListener(this@MainActivity, 1))
        }

        binding.invertSwitch.apply {
            isChecked = storage.preferences.getBoolean("inverted", false)
            setOnCheckedChangeListener(CheckChangeListener(this@MainActivity, 0))
        }

        binding.randomSwitch.apply {
            isChecked = storage.preferences.getBoolean("random", false)
            setOnCheckedChangeListener(RandomCheckListener(this@MainActivity))
        }

        binding.highContrastSwitch.apply {
            isChecked = storage.preferences.getBoolean("hicontrast", false)
            setOnCheckedChangeListener(CheckChangeListener(this@MainActivity, 1))
        }

        // Each grid button gets either an ActionClickListener or a ButtonClickListener with its
        // own integer; extraButton sits outside the nine-cell grid and is never highlighted.
        binding.topLeftButton.setOnClickListener(ActionClickListener(this@MainActivity, 4))
        binding.topCenterButton.setOnClickListener(ButtonClickListener(this@MainActivity, 5))
        binding.topRightButton.setOnClickListener(ActionClickListener(this@MainActivity, 5))

        binding.centerLeftButton.setOnClickListener(ActionClickListener(this@MainActivity, 0))
        binding.centerButton.setOnClickListener(ButtonClickListener(this@MainActivity, 1))
        binding.centerRightButton.setOnClickListener(ActionClickListener(this@MainActivity, 1))

        binding.bottomLeftButton.setOnClickListener(ButtonClickListener(this@MainActivity, 2))
        binding.bottomCenterButton.setOnClickListener(ActionClickListener(this@MainActivity, 2))
        binding.bottomRightButton.setOnClickListener(ButtonClickListener(this@MainActivity, 3))
        binding.extraButton.setOnClickListener(ActionClickListener(this@MainActivity, 3))

        binding.quoteList.apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = quoteAdapter
        }

        val close = ButtonClickListener(this@MainActivity, 4)
        binding.clickableLayout.setOnClickListener(close)

        // Runs the highlight before updateDisplay. Since updateDisplay saves first, opening the
        // screen immediately writes back the restored values, including any clamped picker value.
        highlightSelectedButton()
        updateDisplay()
    }

    fun saveSettings() {
        val quotes = quoteAdapter.quotes.filter { !it.isBlank() }

        storage.preferences.edit().apply {
            putString("quotes", quotes.joinToString("\uFFFF"))
            putInt("textsize", binding.textSizePicker.value)
            putBoolean("inverted", binding.invertSwitch.isChecked)
            putBoolean("hicontrast", binding.highContrastSwitch.isChecked)
            putInt("transparency", binding.transparencyPicker.value)
            putBoolean("random", binding.randomSwitch.isChecked)
            putInt("widgetposition", widgetPosition)
            apply()
        }
    }

    /**
     * Called from onCreate and presumably by the listeners. It persists first, then asks
     * SettingsStorage for the text and background colors from the current invert, high-contrast
     * and transparency values, so the preview and the stored settings stay in step.
     */
    fun updateDisplay() {
        saveSettings()

        val invert = binding.invertSwitch.isChecked
        val hiContrast = binding.highContrastSwitch.isChecked
        val transparency = binding.transparencyPicker.value

        val colors = storage.getColors(invert, hiContrast, transparency, this@MainActivity)

        binding.previewText.apply {
            // The Kotlin textSize setter calls setTextSize(float), which interprets the picker
            // value as sp.
            textSize = binding.textSizePicker.value.toFloat()
            setTextColor(colors.text)
        }

        binding.previewBackground.setBackgroundColor(colors.background)
    }

    /**
     * Saves before notifying the widgets, so their update handlers read the new preferences.
     */
    override fun onPause() {
        saveSettings()

        // Every widget provider class listed here gets the same update broadcast; adding a
        // provider only means adding its class.
        val widgetClasses = arrayOf(TextWidget::class.java)

        for (widgetClass in widgetClasses) {
            // The explicit intent targets the provider class directly. ids holds all placed
            // instances of that provider and is empty when none are placed, in which case the
            // receiver has nothing to redraw.
            val intent = Intent(this@MainActivity, widgetClass).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                val ids = AppWidgetManager.getInstance(this@MainActivity)
                    .getAppWidgetIds(ComponentName(application, widgetClass))
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            }
            sendBroadcast(intent)
        }

        super.onPause()
    }

    /**
     * First resets all nine grid buttons to transparent so that only one stays highlighted after a
     * position change, then colors the cell matching widgetPosition.
     */
    fun highlightSelectedButton() {
        val transparentColor = getColor(android.R.color.transparent)
        binding.topLeftButton.setBackgroundColor(transparentColor)
        binding.topCenterButton.setBackgroundColor(transparentColor)
        binding.topRightButton.setBackgroundColor(transparentColor)

        binding.centerLeftButton.setBackgroundColor(transparentColor)
        binding.centerButton.setBackgroundColor(transparentColor)
        binding.centerRightButton.setBackgroundColor(transparentColor)

        binding.bottomLeftButton.setBackgroundColor(transparentColor)
        binding.bottomCenterButton.setBackgroundColor(transparentColor)
        binding.bottomRightButton.setBackgroundColor(transparentColor)

        // Resolves the theme's highlightColor attribute, following references, and takes the
        // resolved color from data; if the attribute does not resolve, data stays 0.
        val selectedColor = TypedValue().run {
            theme.resolveAttribute(R.attr.highlightColor, this, true)
            data
        }

        // A widgetPosition outside 0–8 matches no branch, which leaves all nine buttons
        // transparent.
        when (widgetPosition) {
            0 -> binding.topLeftButton.setBackgroundColor(selectedColor)
            1 -> binding.topCenterButton.setBackgroundColor(selectedColor)
            2 -> binding.topRightButton.setBackgroundColor(selectedColor)
            3 -> binding.centerLeftButton.setBackgroundColor(selectedColor)
            4 -> binding.centerButton.setBackgroundColor(selectedColor)
            5 -> binding.centerRightButton.setBackgroundColor(selectedColor)
            6 -> binding.bottomLeftButton.setBackgroundColor(selectedColor)
            7 -> binding.bottomCenterButton.setBackgroundColor(selectedColor)
            8 -> binding.bottomRightButton.setBackgroundColor(selectedColor)
        }
    }
}
