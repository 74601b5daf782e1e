/*
 * Maps an InboxScreen event to a bundle whose single key "parent_dashboard_banner_cta_tapped"
 * holds an empty bundle. Any other event type makes toBundle return null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.InboxScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class ParentDashboardBannerCtaMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is InboxScreen) {
            return null
        }
        return Bundle().apply {
            putBundle("parent_dashboard_banner_cta_tapped", Bundle())
        }
    }
}
