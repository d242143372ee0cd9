package garlatec.mizohlabu.utils

import android.content.Context

/**
 * The app's preferences: the flag that asks Home to reload after a song changed, and the font size
 * factor (the text size offset) added to every song text size.
 */
class SharedPrefsHelper(context: Context) {
    private val prefs = context.getSharedPreferences("mizohlabu_prefs", Context.MODE_PRIVATE)

    fun isRefreshNeeded() = prefs.getBoolean(KEY_HLA_CHANGED, false)

    fun markHlaChanged(changed: Boolean) = prefs.edit().putBoolean(KEY_HLA_CHANGED, changed).apply()

    fun getFontSizeFactor() = prefs.getInt(KEY_FONT_SIZE_FACTOR, 0)

    fun setFontSizeFactor(factor: Int) = prefs.edit().putInt(KEY_FONT_SIZE_FACTOR, factor).apply()

    private companion object {
        const val KEY_HLA_CHANGED = "hla_changed"
        const val KEY_FONT_SIZE_FACTOR = "font_size_factor"
    }
}
