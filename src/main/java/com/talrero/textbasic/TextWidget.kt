/*
 * Redraws every widget id on update from the stored quotes and settings, using one RemoteViews
 * from R.layout.widget per id. The text size, the colours and the 0..8 position become size, text
 * colour, background and gravity on widgetText. With no quotes the text is empty; with random on,
 * each widget draws its own quote; otherwise it shows MainActivity.defaultIndex.
 */
package com.talrero.textbasic

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.RemoteViews
import app.SettingsStorage

class TextWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val storage = SettingsStorage(context)
        val preferences = storage.preferences
        val quotes = storage.loadQuotes()
        val colors = storage.getColors(preferences.getBoolean("inverted", false),
            preferences.getBoolean("hicontrast", false), preferences.getInt("transparency", 20), context)
        // The default of 4 centres the text both ways.
        val position = preferences.getInt("widgetposition", 4)
        // Position 5 gives row 5 / 3 = 1 (CENTER_VERTICAL) and column 5 % 3 = 2 (RIGHT).
        val gravity = intArrayOf(Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM)[position / 3] or
            intArrayOf(Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT)[position % 3]

        for (id in appWidgetIds) {
            val quote = when {
                quotes.isEmpty() -> ""
                // The pick happens inside the loop, so two widgets updated together can show
                // different quotes.
                preferences.getBoolean("random", false) -> quotes.random()
                else -> quotes[MainActivity.defaultIndex]
            }
            appWidgetManager.updateAppWidget(id, RemoteViews(context.packageName, R.layout.widget).apply {
                setTextViewText(R.id.widgetText, quote)
                setTextViewTextSize(R.id.widgetText, TypedValue.COMPLEX_UNIT_SP, preferences.getInt("textsize", 14).toFloat())
                setTextColor(R.id.widgetText, colors.text)
                setInt(R.id.widgetText, "setBackgroundColor", colors.background)
                setInt(R.id.widgetText, "setGravity", gravity)
            })
        }
    }
}
