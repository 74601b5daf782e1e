/*
 * Maps a CounterScreen to a bundle whose key embeds count, e.g. count 2 gives
 * "iap_non_subscriber_upgrade2_cta_tapped", with an empty value. Other events give null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.CounterScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class NonSubscriberUpgradeCtaMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is CounterScreen) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_non_subscriber_upgrade${count}_cta_tapped" }, Bundle())
        }
    }
}
