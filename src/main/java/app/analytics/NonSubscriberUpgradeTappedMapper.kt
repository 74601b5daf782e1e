/*
 * Maps an IndexScreen to a bundle whose key embeds index, e.g. index 3 gives
 * "iap_non_subscriber_upgrade3_tapped", with an empty value. Other events give null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.IndexScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class NonSubscriberUpgradeTappedMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is IndexScreen) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_non_subscriber_upgrade${index}_tapped" }, Bundle())
        }
    }
}
