package app.prefs

import android.content.SharedPreferences

/**
 * A key-value preference store. Implementations give the "2" accessors; the plain-named accessors
 * read through them, so callers may use either form.
 */
interface PreferenceStore {

    fun getLong2(key: String, default: Long): Long

    fun getBoolean2(key: String, default: Boolean): Boolean

    fun edit2(): SharedPreferences.Editor?

    fun getInt2(key: String, default: Int): Int

    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener)

    fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener)

    fun getAll(): Map<String, *>

    fun applyEdit(action: SharedPreferences.Editor.() -> Unit)

    fun getString2(key: String, default: String?): String?

    fun getString(key: String, default: String?): String? = getString2(key, default)

    fun getLong(key: String, default: Long): Long = getLong2(key, default)

    fun getBoolean(key: String, default: Boolean): Boolean = getBoolean2(key, default)

    fun getInt(key: String, default: Int): Int = getInt2(key, default)

    fun edit(): SharedPreferences.Editor? = edit2()

    /**
     * Runs the edit and applies it.
     */
    fun edit(action: SharedPreferences.Editor.() -> Unit) = applyEdit(action)
}
