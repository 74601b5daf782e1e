package app.prefs

import android.content.SharedPreferences

/**
 * One user's own preferences file: read a value or open an editor on it.
 */
interface UserPrefsAccess {

    fun getLong(key: String, default: Long): Long

    fun getBoolean(key: String, default: Boolean): Boolean

    fun edit3(): SharedPreferences.Editor
}
