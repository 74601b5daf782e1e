/*
 * Forwards launcher visibility and user identity calls to the Intercom client singleton.
 */
package app.format

import android.content.Context
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.identity.Registration

class IntercomHelper {

    fun hideLauncher(context: Context) {
        // GONE hides the floating launcher; showLauncher makes it visible again.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE)
    }

    fun logoutUser(context: Context) {
        Intercom.client().logout()
    }

    fun registerUser(context: Context, userId: Long) {
        // The numeric id is sent as its decimal string, so 42 registers user "42".
        Intercom.client().registerIdentifiedUser(Registration.create().withUserId(userId.toString()))
    }

    fun showLauncher(context: Context) {
        Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE)
    }
}
