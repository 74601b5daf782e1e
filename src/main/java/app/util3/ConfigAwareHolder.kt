/*
 * Subclasses RemoteConfigHolder with the given context and remote config host. It implements Tag
 * and wraps the preference store in a PrefsDataSource.
 */
package app.util3

import android.content.Context
import app.prefs.PreferenceStore
import android.PrefsDataSource
import android.SessionData

internal class ConfigAwareHolder(
    private val context: Context,
    private val remoteConfig: ActivityHost,
    prefs: PreferenceStore
) : RemoteConfigHolder(context, remoteConfig),
    Tag {

    private val userPrefsHelper: SessionData = PrefsDataSource(prefs)
}
