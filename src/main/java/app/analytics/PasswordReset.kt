/*
 * Logs password_reset with empty params for each PasswordResetEvent. For any other event toBundle
 * gives null, which accepts treats as no event, returning false.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.PasswordResetEvent
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class PasswordReset(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is PasswordResetEvent) {
            var bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("password_reset", params)
            bundle
        } else null
    }

}
