package app.update

import android.app.Activity
import app.util3.MediaItem

/**
 * Checks the store for a newer version of the app (AppUpdateChecker, on Play Core app-update) and
 * tells the caller whether one can be offered; remembers when the offer was last shown, so that it
 * is not shown again within a day.
 */
interface UpdateChecker {

    /**
     * Looks for an update; the remote config item gives the update's size and whether the app's
     * own update screen is shown (see AppUpdateChecker).
     */
    fun checkForUpdate(
        remoteConfig: MediaItem,
        callback: UpdateResultCallback,
        currentTimeMillis: Long,
        skipDefaultScreen: Boolean
    )

    /**
     * Records when the update offer was shown.
     */
    fun saveShownTime(timeMillis: Long)

    /**
     * The outcome of checkForUpdate.
     */
    interface UpdateResultCallback {
        /**
         * An update can be offered; invoking the function with an activity and a request code
         * starts the update flow.
         */
        fun onUpdateAvailable(triggerUpdateCallback: Function2<Activity, Int, Unit>)

        fun onNoUpdate()
    }
}
