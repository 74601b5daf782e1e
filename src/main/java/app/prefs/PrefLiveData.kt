package app.prefs

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

abstract class PrefLiveData<T>(val sharedPrefs: PreferenceStore, private val key: String, private val default: T): LiveData<T>() {

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, changedKey ->
        if(changedKey == key)
            p(read(changedKey!!, default))
    }

    abstract fun read(key: String, default: T): T

    override fun k() {
        super.k()
        // Reloaded on each k() so writes made while no listener was registered are picked up.
        p(this.read(key, default))  // Initial value
        sharedPrefs.registerListener(listener)
    }

    /**
     * The listener is only held between k() and l().
     */
    override fun l() {
        sharedPrefs.unregisterListener(listener)
        super.l()
    }
}
