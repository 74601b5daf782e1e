/*
 * Maps a NonSubscriberUpgradeDashboardTappedEvent to a bundle with one key,
 * "iap_non_subscriber_upgrade_dashboard_tapped", holding an empty bundle. Every other event type
 * makes toBundle return null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.NonSubscriberUpgradeDashboardTappedEvent
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class IapNonSubscriberUpgradeDashboardMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is NonSubscriberUpgradeDashboardTappedEvent) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_non_subscriber_upgrade_dashboard_tapped" }, Bundle())
        }
    }
}
