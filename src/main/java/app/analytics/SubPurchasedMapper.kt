/*
 * Maps a CodeScreen to a bundle keyed "iap_sub_<code>_sub_purchased". The code is lowercased under
 * Locale.US, e.g. "MONTH" gives "iap_sub_month_sub_purchased". Other events yield null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.CodeScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker
import java.util.Locale

class SubPurchasedMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is CodeScreen) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_sub_${code.lowercase(Locale.US)}_sub_purchased" }, Bundle())
        }
    }
}
