/*
 * Maps a SearchScreen to a bundle keyed "iap_sub_<query>_sc_cta_tapped". The query is lowercased
 * under Locale.US, e.g. "Plus" gives "iap_sub_plus_sc_cta_tapped". Other events yield null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.SearchScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker
import java.util.Locale

class SubScCtaMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is SearchScreen) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_sub_${query.lowercase(Locale.US)}_sc_cta_tapped" }, Bundle())
        }
    }
}
