/*
 * Maps an AccountLinkScreen event to a bundle whose single key "iap_non_subscriber_menu_tapped"
 * holds an empty bundle. Other event types make toBundle return null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.AccountLinkScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class NonSubscriberMenuMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is AccountLinkScreen) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_non_subscriber_menu_tapped" }, Bundle())
        }
    }
}
