/*
 * Forwards the general remote config operations to the ActivityHost: launchForResult to
 * requestPermission, isReady to isEnabled, and reset to dismiss. Each call passes its arguments
 * through unchanged and adds no logic of its own.
 */
package app.util3

import android.app.Activity
import android.content.Context
import app.prefs.PreferenceStore
import android.PrefsDataSource
import android.SessionData

internal class RemoteConfigDelegate(
    private val context: Context,
    private val remoteConfig: ActivityHost,
    prefs: PreferenceStore
) : remoteconfig.RemoteConfigGeneralManager {

    private val userPrefsHelper: SessionData = PrefsDataSource(prefs)

    override fun launchForResult(activity: Activity, requestCode: Int) {
        remoteConfig.requestPermission(activity, requestCode)
    }

    override fun isReady(): Boolean =
        remoteConfig.isEnabled

    override fun reset() {
        remoteConfig.dismiss()
    }
}
