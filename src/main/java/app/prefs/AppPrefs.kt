/*
 * Implements PreferenceStore over one private SharedPreferences file, fetched from the context on
 * every call rather than kept in a field. The companion's init sets a process-wide instance, and
 * every accessor form returns that same object. Reaching any of them before init throws
 * UninitializedPropertyAccessException. editor, getEditor and edit2 each hand out a fresh editor
 * that saves nothing until the caller applies or commits it, while applyEdit runs its block and
 * then applies.
 */
package app.prefs

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences

class AppPrefs(private val context: Context): PreferenceStore {

    companion object {
        /**
         * Set only by init; each later init call replaces it.
         */
        private lateinit var current: AppPrefs

        fun init(context: Context) {
            current = AppPrefs(context)
        }

        val requireInstance get() = current

        // The other forms its callers reach the one instance by.
        @JvmStatic fun requireInstance(): AppPrefs = current
        @JvmStatic fun getInstance(): AppPrefs = current
        /**
         * The renamed getter avoids a JVM signature clash with getInstance() below.
         */
        @get:JvmName("instanceValue")
        val instance get() = current
        @JvmStatic fun instance(): AppPrefs = current
        @JvmStatic fun get(): AppPrefs = current
        @JvmStatic fun getPreferenceStore(): AppPrefs = current
        val preferences get() = current
        @JvmStatic fun preferences(): AppPrefs = current
        @JvmStatic fun analytics(): AppPrefs = current
    }

    /**
     * The renamed getter avoids a JVM signature clash with getEditor() below.
     */
    @get:JvmName("editorProperty")
    val editor: SharedPreferences.Editor? get() = edit2()

    fun editor(): SharedPreferences.Editor? = edit2()

    fun getEditor(): SharedPreferences.Editor? = edit2()

    override fun getLong2(key: String, default: Long): Long = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", MODE_PRIVATE).getLong(key, default)

    override fun getBoolean2(key: String, default: Boolean): Boolean = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", MODE_PRIVATE).getBoolean(key, default)

    override fun edit2(): SharedPreferences.Editor? = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", MODE_PRIVATE).edit()

    override fun getInt2(key: String, default: Int): Int = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", MODE_PRIVATE).getInt(key, default)

    override fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun getAll(): Map<String, *> = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", MODE_PRIVATE).all

    override fun applyEdit(action: android.content.SharedPreferences.Editor.() -> Unit) {
        // The block edits a new editor, then apply() writes asynchronously; if the block throws,
        // apply() is never reached and nothing is saved.
        context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", MODE_PRIVATE).edit()?.apply { action(this); apply() }
    }

    override fun getString2(key: String, default: String?): String? = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", MODE_PRIVATE).getString(key, default)
}
