/*
 * Maps a PinEntryScreen to a bundle keyed "iap_sub_<pin>_dashboard_tapped". The pin is lowercased
 * under Locale.US, so "ABC" gives "iap_sub_abc_dashboard_tapped" on any device locale. Other
 * events yield null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.PinEntryScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker
import java.util.Locale

class SubDashboardMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is PinEntryScreen) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_sub_${pin.lowercase(Locale.US)}_dashboard_tapped" }, Bundle())
        }
    }
}
