/*
 * Turns an AuthSession into a bundle under "login_attempt" that holds a success status, a login
 * method label and an optional failure reason. Any other input gives null.
 */
package app.analytics

import android.os.Bundle
import android.text.TextUtils
import app.analytics.events.AuthSession
import app.analytics.events.AuthSession.LoginMethod
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class LoginAttemptMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is AuthSession) {
            return null
        }
        return Bundle().apply {
            val analyticsData = Bundle().apply {
                // success_status is written as the string "true" or "false", taken from isActive,
                // not as a boolean value.
                with(event) { putString("success_status", if (isActive) "true" else "false") }
                // If userProvider is null, login_method is left out. Otherwise each listed
                // LoginMethod maps to a label, e.g. OFFICE365 becomes "Office 365" and RM_UNIFY
                // becomes "RM Unify".
                event.userProvider?.let {
                    when (it) {
                        LoginMethod.PIN -> putString("login_method", "PIN")
                        LoginMethod.CREDENTIALS -> putString("login_method", "Credentials")
                        LoginMethod.GOOGLE -> putString("login_method", "Google")
                        LoginMethod.UPGRADE -> putString("login_method", "Upgrade")
                        LoginMethod.OFFICE365 -> putString("login_method", "Office 365")
                        LoginMethod.RM_UNIFY -> putString("login_method", "RM Unify")
                        LoginMethod.PARENT_CODE -> putString("login_method", "Parent Code")
                    }
                }
                // TextUtils.isEmpty treats null and "" alike, so failure_reason is only written
                // when token has text.
                if (!TextUtils.isEmpty(event.token)) {
                    putString("failure_reason", event.token)
                }
            }

            putBundle("login_attempt", analyticsData)
        }
    }
}
