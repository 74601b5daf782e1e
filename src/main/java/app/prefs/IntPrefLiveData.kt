/*
 * Binds PrefLiveData to integer values read through the store's getInt2.
 */
package app.prefs

class IntPrefLiveData(sharedPrefs: PreferenceStore, key: String, defaultValue: Int): PrefLiveData<Int>(sharedPrefs, key, defaultValue) {
    override fun read(key: String, default: Int): Int = sharedPrefs.getInt2(key, default)

}
