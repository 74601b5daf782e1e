/*
 * Implements FeatureConfig over a context and a remote config host, and wraps the preference store
 * in a PrefsDataSource at construction.
 */
package app.util3

import android.content.Context
import app.prefs.PreferenceStore
import android.PrefsDataSource
import android.SessionData

internal class PrefsBackedConfig(
    private val context: Context,
    private val remoteConfig: ActivityHost,
    prefs: PreferenceStore
) : FeatureConfig {

    private val userPrefsHelper: SessionData = PrefsDataSource(prefs)
}
