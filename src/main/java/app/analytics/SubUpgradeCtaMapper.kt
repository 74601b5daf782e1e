/*
 * Maps a TitledCountScreen to a bundle whose key joins the lowercased title2 and count, e.g. "Pro"
 * and 1 give "iap_sub_pro_upgrade1_cta_tapped". Other events yield null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.TitledCountScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker
import java.util.Locale

class SubUpgradeCtaMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is TitledCountScreen) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_sub_${title2.lowercase(Locale.US)}_upgrade${count}_cta_tapped" }, Bundle())
        }
    }
}
