package app.prefs

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

fun PreferenceStore.intLiveData(key: String, default: Int): PrefLiveData<Int> =
    IntPrefLiveData(this, key, default)

fun PreferenceStore.stringFlow(prefsKey: String, default: String? = null): Flow<String?> {

    // The flow starts at the stored value (or the default), and changes after each write
    // to prefsKey.
    val flow = MutableStateFlow<String?>(this.getString2(prefsKey, default))

    val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
        if (key == prefsKey)
            flow.value = this.getString2(key!!, default)
    }

    // Registered at once, before anything collects the flow.
    this.registerListener(listener)

    // Stop listening for preference changes once the flow completes
    return flow.onCompletion { this@stringFlow.unregisterListener(listener) }.flowOn(Dispatchers.IO)
}
