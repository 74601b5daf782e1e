/*
 * Builds the event name from a CountedItemScreen's subtitle and count, with empty params.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.CountedItemScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker
import java.util.Locale

class IapSubUpgradeTapped(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is CountedItemScreen) {
            val bundle = Bundle()
            val params = Bundle()
            // The name is assembled per event, so subtitle Plus with count 2 gives
            // iap_sub_plus_upgrade2_tapped. Locale.US keeps the lowercasing independent of the
            // device locale.
            bundle.putBundle(
                "iap_sub_${(event as CountedItemScreen).subtitle.lowercase(Locale.US)}_upgrade${(event as CountedItemScreen).count}_tapped",
                params
            )
            bundle
        } else null
    }

}
