/*
 * Wraps Firebase Remote Config and a Google Play services check behind ActivityHost. init must run
 * first, since instance stays null until init builds a manager, and each call replaces it. dismiss
 * checks Play services: on success it fetches and activates config. Otherwise it records a
 * user-resolvable error code, which makes isEnabled false and lets requestPermission show the
 * resolution dialog. The getters read the active config values.
 */
package app.util3

import android.app.Activity
import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings as ConfigSettings
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.TimeUnit
import app.navigation4.DialogIds

internal class FirebaseRemoteConfigManager private constructor(
    private val context: Context
) : ActivityHost {

    private var playServicesErrorCode: Int = 0

    /**
     * If getInstance throws IllegalStateException, the field stays null and every getter returns
     * its fallback: false, 0 or an empty string. Otherwise fetches are limited to one per 4 hours
     * (14400 seconds), and defaults load from DialogIds.dialogId.
     */
    private var firebaseConfig: FirebaseRemoteConfig? =
        try {
            FirebaseRemoteConfig.getInstance()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            null
        }?.apply {
            setConfigSettingsAsync(
                ConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(4))
                    .build()
            )

            setDefaultsAsync(DialogIds.dialogId)
        }

    override fun requestPermission(activity: Activity, requestCode: Int) {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        if (googleApiAvailability.isUserResolvableError(playServicesErrorCode)) {
            googleApiAvailability.showErrorDialogFragment(activity, playServicesErrorCode, requestCode)
        }
    }

    override fun isEnabled(): Boolean = (playServicesErrorCode == 0)

    override fun hasFlag(key: String): Boolean {
        return firebaseConfig?.getBoolean(key) ?: false
    }

    override fun getLongValue(key: String): Long {
        return firebaseConfig?.getLong(key) ?: 0L
    }

    override fun getStringValue(key: String): String {
        return firebaseConfig?.getString(key) ?: ""
    }

    override fun dismiss() {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(context)

        if (status == ConnectionResult.SUCCESS) {
            // Copied to a local val so the null check still holds inside the listener, since
            // firebaseConfig is a var.
            val cf = firebaseConfig
            if (cf != null) {
                // apply the fetched values once the fetch has succeeded
                cf.fetch()?.addOnCompleteListener { task ->
                    if (task.isSuccessful()) {
                        cf.activate()
                    }
                }
            }
        } else if (googleApiAvailability.isUserResolvableError(status)) {
            // A non-resolvable status skips this branch, leaving the code at 0, so isEnabled stays
            // true.
            playServicesErrorCode = status
        }
    }

    internal companion object {

        var instance: ActivityHost? = null
            private set

        fun init(context: Context) {
            instance = FirebaseRemoteConfigManager(context)
        }
    }
}
