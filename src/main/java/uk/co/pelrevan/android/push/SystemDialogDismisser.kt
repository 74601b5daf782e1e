package uk.co.pelrevan.android.push

import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Resets the notification group and closes system dialogs.
 */
public class SystemDialogDismisser {

    /**
     * Sends a "close system dialogs" broadcast.
     * @param context The context.
     * @param reason A reason.
     */
    @Suppress("DEPRECATION")
    private fun closeSystemDialogs(context: Context, reason: String) {
        // An empty reason suppresses the broadcast the same way as a null reason does in the
        // caller.
        if (reason.isNotEmpty()) {
            // older devices only
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                // From Android 12 this broadcast is restricted for apps, so it is sent only on R
                // and older.
                val intent = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                context.sendBroadcast(intent)
            }
        }
    }

    /**
     * Resets the notification group and closes system dialogs.
     * @param context The context.
     * @param reason A reason, or null to skip closing system dialogs.
     */
    public fun dismissNotification(context: Context, reason: String?) {
        // reset notification group
        DefaultAppFirebaseNotificationFactory.reset()

        // send close system dialogs event
        if (reason != null) {
            // The group is reset even when reason is null, so tray state always starts fresh after
            // dismissal.
            closeSystemDialogs(context, reason)
        }
    }
}
