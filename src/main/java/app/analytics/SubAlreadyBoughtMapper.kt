/*
 * Maps an AccountScreen event to a bundle whose single key "iap_sub_already_bought" holds an empty
 * bundle. For any other event type, toBundle returns null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.AccountScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class SubAlreadyBoughtMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is AccountScreen) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_sub_already_bought" }, Bundle())
        }
    }
}
