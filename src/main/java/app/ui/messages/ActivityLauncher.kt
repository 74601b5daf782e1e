/*
 * Sends launch requests and action results to whatever Context the caller passes, acting only
 * where that Context has the needed type.
 */
package app.ui.messages

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.base2.SchoolView
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.Invocable

/**
 * Delegates Android launch operations to the underlying Context / Activity.
 */
class ActivityLauncher : IntentLauncher {
    override fun startActivity(context: Context, intent: Intent) = context.startActivity(intent)
    override fun startActivityForResult(context: Context, intent: Intent, requestCode: Int) {
        // Only an Activity can return a result, so for any other Context the request is dropped
        // without notice.
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun showResult(context: Context, invocable: Invocable, result: Result) {
        (context as? SchoolView)?.onActionComplete(invocable, result)
    }
}
