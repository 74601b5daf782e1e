/*
 * Maps a DashboardDetailScreen to a bundle whose single key
 * "iap_non_subscriber_upgrade_todo_tapped" holds an empty bundle. Any other event type makes
 * toBundle return null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.DashboardDetailScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class NonSubscriberUpgradeTodoMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is DashboardDetailScreen) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_non_subscriber_upgrade_todo_tapped" }, Bundle())
        }
    }
}
