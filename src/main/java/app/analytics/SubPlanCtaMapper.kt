/*
 * Maps a TextInputScreen to a bundle keyed "iap_sub_<text>_plan_cta_tapped". The text is
 * lowercased under Locale.US, e.g. "Year" gives "iap_sub_year_plan_cta_tapped". Other events yield
 * null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.TextInputScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker
import java.util.Locale

class SubPlanCtaMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is TextInputScreen) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_sub_${text.lowercase(Locale.US)}_plan_cta_tapped" }, Bundle())
        }
    }
}
