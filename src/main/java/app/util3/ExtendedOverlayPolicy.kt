/*
 * Extends RemoteConfigHolder with the context and remote config, and wraps the preference store in
 * PrefsDataSource as its private session.
 */
package app.util3

import android.content.Context
import app.prefs.PreferenceStore
import android.PrefsDataSource
import android.SessionData

internal class ExtendedOverlayPolicy(
    context: Context,
    remoteConfig: ActivityHost,
    prefs: PreferenceStore,
) : Flag, RemoteConfigHolder(context, remoteConfig) {
    private val session: SessionData = PrefsDataSource(prefs)
}
