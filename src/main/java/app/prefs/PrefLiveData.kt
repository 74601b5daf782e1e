package app.prefs

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

abstract class PrefLiveData<T>(val sharedPrefs: PreferenceStore, private val key: String, private val default: T): LiveData<T>() {

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, changedKey ->
        if(changedKey == key)
            setValue(read(changedKey!!, default))
    }

    abstract fun read(key: String, default: T): T

    override fun onActive() {
        super.onActive()
        // Reloaded on each onActive() so writes made while no listener was registered are picked up.
        setValue(this.read(key, default))  // Initial value
        sharedPrefs.registerListener(listener)
    }

    /**
     * The listener is only held between onActive() and onInactive().
     */
    override fun onInactive() {
        sharedPrefs.unregisterListener(listener)
        super.onInactive()
    }
}
