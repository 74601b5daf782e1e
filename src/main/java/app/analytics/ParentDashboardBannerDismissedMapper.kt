/*
 * Maps a JoinScreen event to a bundle whose single key "parent_dashboard_banner_dismissed" holds
 * an empty bundle. Any other event type makes toBundle return null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.JoinScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class ParentDashboardBannerDismissedMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is JoinScreen) {
            return null
        }
        return Bundle().apply {
            putBundle("parent_dashboard_banner_dismissed", Bundle())
        }
    }
}
