/*
 * Passes a request result to the screen's loader: on success a non-null intent goes to login
 * handling, and on failure the sign-in progress is hidden.
 */
package app.fragment.result

import android.content.Intent
import app.presenter3.ScreenDelegate
import requests.RequestHandler

class IntentResultHandler(private val fragment: ScreenDelegate) : RequestHandler.ResultListener {

    override fun onResult(success: Boolean, intent: Intent?) {
        if (success) {
            intent?.let { fragment.loader.handleLoginResult(it) }
        } else {
            fragment.loader.setSignInProgressVisible(false)
        }
    }
}
