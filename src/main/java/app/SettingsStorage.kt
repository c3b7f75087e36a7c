/*
 * Reads settings from the private "settings" preferences: it splits the stored quotes with empty
 * pieces dropped, and builds widget colours from the invert, contrast and transparency choices.
 */
package app

import android.content.Context
import android.graphics.Color
import com.talrero.textbasic.R

class SettingsStorage(context: Context) {

    val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun loadQuotes() = preferences.getString("quotes", "").orEmpty().split("\uFFFF").filter { it.isNotEmpty() }.toMutableList()

    fun getColors(invert: Boolean, hiContrast: Boolean, transparency: Int, context: Context): Colors {
        var text = if (hiContrast) Color.WHITE else context.getColor(R.color.text_light)
        var background = if (hiContrast) Color.BLACK else context.getColor(R.color.background_dark)
        if (invert) text = background.also { background = text }
        // Transparency runs from 0 to 20 and maps to alpha 255 down to 0; for example, 5 gives 15
        // * 255 / 20 = 191 after integer division.
        val alpha = (20 - transparency) * 255 / 20
        return Colors(text, background and 0xFFFFFF or (alpha shl 24))
    }
}

class Colors(val text: Int, val background: Int)
