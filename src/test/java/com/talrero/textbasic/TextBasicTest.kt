/*
 * Robolectric tests that drive MainActivity through its binding and read back what TextWidget
 * draws in the shadow AppWidgetManager. ShowScreen only prints the app's view tree; TextBasicTest
 * checks that quotes and settings persist, that the controls change the preview and that pausing
 * refreshes a placed widget. A second launch() reads back what the first one saved.
 */
package com.talrero.textbasic

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.NumberPicker
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper

private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()
private fun manager() = AppWidgetManager.getInstance(getApplication())
private fun widgets() = shadowOf(manager())
/**
 * The cast requires the widget layout's root to be a TextView.
 */
private fun placeWidget() = widgets().run { getViewFor(createWidget(TextWidget::class.java, R.layout.widget)) as TextView }
private fun text(view: View) = (view as TextView).text.toString()
private fun color(view: View) = (view.background as ColorDrawable).color

@RunWith(RobolectricTestRunner::class)
class ShowScreen {
    private fun show(view: View) {
        // Ids with top byte 0x7f belong to the app's own resources, so only those views print, by
        // entry name; other views are still walked.
        if (view.id ushr 24 == 0x7f) println(view.resources.getResourceEntryName(view.id) + ": " + when (view) {
            is CompoundButton -> view.isChecked
            is TextView -> view.text
            is NumberPicker -> view.value
            else -> ""
        })
        if (view is ViewGroup) for (index in 0 until view.childCount) show(view.getChildAt(index))
    }

    @Test
    fun start() {
        show(launch().get().window.decorView)
        show(placeWidget())
    }
}

@RunWith(RobolectricTestRunner::class)
class TextBasicTest {
    private val controller = launch()
    private val screen = controller.get().binding

    private fun type(vararg quotes: String) = quotes.forEachIndexed { index, quote ->
        screen.clickableImage.performClick()
        val row = screen.quoteList.getChildAt(index) as TextView
        assertEquals("", text(row))
        row.text = quote
    }

    @Test
    fun addedQuotesComeBackWithoutBlankOnes() {
        type("first", " ", "second")
        controller.pause()
        // The second launch reads what pausing saved; the " " entry is expected to be dropped.
        assertEquals(listOf("first", "second"), launch().get().quoteAdapter.quotes)
    }

    @Test
    fun controlsChangeThePreview() = screen.run {
        assertEquals("100%", text(transparencyPicker.getChildAt(0)))
        for (picker in listOf(textSizePicker, transparencyPicker)) {
            picker.value = 5
            // Setting value fires no listener, so the listener is called by hand; 5 gives text
            // size 5 and alpha 15 * 255 / 20 = 191.
            shadowOf(picker).onValueChangeListener.onValueChange(picker, 0, 5)
        }
        assertEquals(listOf(5f, 191), listOf(previewText.textSize, Color.alpha(color(previewBackground))))
        invertSwitch.performClick()
        assertEquals(getApplication().getColor(R.color.background_dark), previewText.currentTextColor)
        highContrastSwitch.performClick()
        assertEquals(Color.BLACK, previewText.currentTextColor)
    }

    @Test
    fun gridButtonIsHighlightedAloneAndKept() = screen.run {
        topLeftButton.performClick()
        bottomCenterButton.performClick()
        val highlight = getApplication().getColor(R.color.highlight)
        // selectPosition saves at once, so a new activity shows the choice without a pause, and
        // earlier choices lose the highlight.
        assertEquals(listOf(0, 0, highlight, highlight), listOf(topLeftButton, centerButton, bottomCenterButton,
            launch().get().binding.bottomCenterButton).map(::color))
    }

    @Test
    fun extraButtonPinsWidget() {
        widgets().setRequestPinAppWidgetSupported(true)
        screen.extraButton.performClick()
        assertEquals(1, manager().getAppWidgetIds(ComponentName(getApplication(), TextWidget::class.java)).size)
    }

    @Test
    fun closeBarFinishes() {
        screen.clickableLayout.performClick()
        assertEquals(true, controller.get().isFinishing)
    }

    @Test
    fun leavingTheScreenUpdatesWidget() = placeWidget().run {
        assertEquals("", text(this))
        type("first", "second")
        screen.textSizePicker.value = 30
        screen.transparencyPicker.value = 0
        screen.highContrastSwitch.performClick()
        screen.invertSwitch.performClick()
        screen.topRightButton.performClick()
        controller.pause()
        // Runs queued main-thread work so that the widget has been updated before it is read.
        idleMainLooper()
        // Top right is position 2; high contrast inverted gives black on white, and transparency 0
        // leaves alpha 255, so the background equals Color.WHITE exactly.
        assertEquals(listOf("first", 30f, Color.BLACK, Color.WHITE, Gravity.TOP or Gravity.RIGHT),
            listOf(text(this), textSize, currentTextColor, color(this), gravity))
    }

    @Test
    fun randomWidgetShowsEachQuote() {
        type("a", "b")
        screen.randomSwitch.performClick()
        // Every placeWidget runs onUpdate with a fresh random pick; missing one of two quotes in
        // 40 draws has a chance of 2 in 2^40.
        assertEquals(setOf("a", "b"), (1..40).map { text(placeWidget()) }.toSet())
    }
}
