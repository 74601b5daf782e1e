package theming

import android.AppEnvironment
import android.content.Context
import android.graphics.Color
import app.format.resolveColor

/**
 * The colours of the signed-in user's theme: the primary colour chosen in personalization, else
 * the screen theme's own.
 */
class ThemeProvider private constructor(private val app: AppEnvironment) {

    fun backgroundColor(context: Context): Int {
        val chosen = app.background.profile?.userSettingsPrimaryColor
        if (!chosen.isNullOrEmpty()) {
            try {
                return Color.parseColor(chosen)
            } catch (ex: IllegalArgumentException) {
                // An unparsable colour keeps the theme's own.
            }
        }
        return context.theme.resolveColor(context, androidx.appcompat.R.attr.colorPrimary)
    }

    companion object {
        @JvmStatic
        fun from(app: AppEnvironment) = ThemeProvider(app)
    }
}
