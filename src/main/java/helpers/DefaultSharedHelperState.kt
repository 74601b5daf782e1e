package helpers

import android.app.Activity
import android.content.Intent

/**
 * Content shared into the app reaches the main screen as its ACTION_SEND intent, which the route
 * handlers read. Resetting drops that share from the intent, so that a refresh (signing out and in
 * again) does not route the same share a second time.
 */
class DefaultSharedHelperState(private val activity: Activity) : SharedHelperState {

    override fun reset() {
        val intent = activity.intent ?: return
        if (Intent.ACTION_SEND.equals(intent.action, ignoreCase = true)) {
            intent.action = Intent.ACTION_MAIN
            intent.type = null
            intent.removeExtra(Intent.EXTRA_STREAM)
            intent.removeExtra(Intent.EXTRA_TEXT)
        }
    }
}
