/*
 * Queries the Play app-update service and tells the callback whether an update may be offered,
 * handing over a lambda that carries it out later. A size from remoteConfig picks the update type
 * and skips the cooldown that saveShownTime records. The lambda completes a downloaded update,
 * starts the Play flow with an install listener for type 0, or opens a fixed activity by class
 * name.
 */
package app.update

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import app.prefs.PreferenceStore
import app.util3.MediaItem
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener

class AppUpdateChecker(
    private val context: Context,
    private val prefs: PreferenceStore
) : UpdateChecker {

    override fun checkForUpdate(
        remoteConfig: MediaItem,
        callback: UpdateChecker.UpdateResultCallback,
        currentTimeMillis: Long,
        skipDefaultScreen: Boolean
    ) {
        val appUpdateManager = AppUpdateManagerFactory.create(context)
        val size = remoteConfig.getSize()
        // With no stored value the default 0 gives 86400000, so the cooldown has passed; a stored
        // 1000 makes it end at 86401000.
        val showAgainAtMillis = prefs.getLong("shownUpdateAvailabilityAtMillis", 0L) + 86400000L
        appUpdateManager.appUpdateInfo.addOnSuccessListener {
            // True only when remoteConfig.getSize() exceeds 1083; it selects update type 1 and,
            // below, bypasses the cooldown.
            val immediate = 1083L < size
            val updateAvailability = it.installStatus()
            val updateIsFlexibleUpdateAllowed = immediate && it.updateAvailability() == 3
            val updateIsImmediateUpdateAllowed = it.updateAvailability() == 2 || updateIsFlexibleUpdateAllowed
            val cooldownExpired = currentTimeMillis > showAgainAtMillis || immediate
            val downloadCompleted = updateAvailability == 11
            val updateUnavailable = !updateIsImmediateUpdateAllowed || !cooldownExpired

            // Go on when the install status is 11, or when availability allows it and the cooldown
            // has passed; not immediate, stored 1000 and current 50000 gives onNoUpdate.
            if (!downloadCompleted && updateUnavailable) {
                callback.onNoUpdate()
                return@addOnSuccessListener
            }

            // Even a completed download ends here if the update info does not allow the chosen
            // type.
            if (!it.isUpdateTypeAllowed(if (!immediate) 0 else 1)) {
                callback.onNoUpdate()
                return@addOnSuccessListener
            }

            // Nothing runs until the caller invokes this with an activity and request code,
            // reusing the manager and update info captured above.
            callback.onUpdateAvailable { activity, updateRequestCode ->
                val updateType = if (!immediate) 0 else 1
                val isLocal = remoteConfig.isLocal()

                // A flexible update has already been downloaded
                if (updateType == 0 && downloadCompleted) {
                    // 2. Complete the update
                    appUpdateManager.completeUpdate()
                } else {
                    // The Play flow runs when skipDefaultScreen is set or remoteConfig is not
                    // local; otherwise the fixed activity below opens.
                    if (skipDefaultScreen || !isLocal) {
                        if (updateType == 0) {
                            // The listener stays registered for any status other than 11, 5 and 6.
                            val installStateListener = object : InstallStateUpdatedListener {
                                override fun onStateUpdate(installState: InstallState) {
                                    when (installState.installStatus()) {
                                        11 -> {
                                            // 2. Complete the update
                                            appUpdateManager.completeUpdate()
                                            // Call this when the update completes successfully and the listener is no longer needed
                                            appUpdateManager.unregisterListener(this)
                                        }
                                        5, 6 -> {
                                            // Call this when the update cancels or fails and the listener is no longer needed
                                            appUpdateManager.unregisterListener(this)
                                        }
                                    }
                                }
                            }
                            // Set the listener if an immediate update is not permitted
                            appUpdateManager.registerListener(installStateListener)
                        }
                        try {
                            // 1. Start the update
                            appUpdateManager.startUpdateFlowForResult(it, updateType, activity, updateRequestCode)
                        } catch (e: IntentSender.SendIntentException) {
                            // The failure is only printed, so the callback is not told.
                            e.printStackTrace()
                        }
                    } else {
                        val intent = Intent()
                        intent.setClassName(activity, "uk.co.pelrevan.android.ui.DefaultAppUpdateActivity")
                        try {
                            activity.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }.addOnFailureListener { callback.onNoUpdate() }
    }

    override fun saveShownTime(timeMillis: Long) {
        // checkForUpdate only reads this key, so the cooldown starts once the caller records a
        // time here.
        prefs.edit { putLong("shownUpdateAvailabilityAtMillis", timeMillis) }
    }
}
