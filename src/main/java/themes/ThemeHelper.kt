package themes

import android.AppEnvironment
import android.content.Context
import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import themes.ThemeController.ThemeMode
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.UserSettings

/**
 * The screens' theme: the saved light/dark choice and the one an activity runs with, and the
 * action bar colour from the user's primary colour or else the school's brand colour.
 */
class ThemeHelper(private val app: AppEnvironment) {

    private var userSettings: UserSettings? = null
    private var school: School? = null

    fun setUserSettings(userSettings: UserSettings?) {
        this.userSettings = userSettings
    }

    fun setSchool(school: School?) {
        this.school = school
    }

    /**
     * The user's primary colour, else the school's brand colour; 0 when neither is set or
     * readable.
     */
    fun getActionBarColor(context: Context): Int {
        val color = userSettings?.primaryColor?.takeIf { it.isNotEmpty() }
            ?: school?.brandColor?.takeIf { it.isNotEmpty() }
            ?: return 0
        return try {
            Color.parseColor(if (color.startsWith("#")) color else "#$color")
        } catch (e: IllegalArgumentException) {
            0
        }
    }

    /**
     * The mode the user chose; following the system when nothing (or an unknown name) is saved.
     */
    fun getSavedThemeMode(): ThemeMode {
        val name = app.getBackground().getPreferences().getString("app.smhw.appTheme", null)
        return ThemeMode.values().firstOrNull { it.name == name } ?: ThemeMode.FOLLOW_SYSTEM
    }

    /**
     * The mode the activity runs with (its own night mode, else the app's default).
     */
    fun getAppliedThemeMode(activity: AppCompatActivity): ThemeMode {
        val mode = activity.delegate.localNightMode.takeIf { it != AppCompatDelegate.MODE_NIGHT_UNSPECIFIED }
            ?: AppCompatDelegate.getDefaultNightMode()
        return when (mode) {
            AppCompatDelegate.MODE_NIGHT_YES -> ThemeMode.DARK
            AppCompatDelegate.MODE_NIGHT_NO -> ThemeMode.LIGHT
            else -> ThemeMode.FOLLOW_SYSTEM
        }
    }

    fun applyThemeMode(activity: AppCompatActivity, mode: ThemeMode) {
        val nightMode = when (mode) {
            ThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            ThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            ThemeMode.FOLLOW_SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        AppCompatDelegate.setDefaultNightMode(nightMode)
        activity.delegate.localNightMode = nightMode
    }
}
