/*
 * Maps a SubPurchaseFailedEvent to a bundle whose single key "iap_sub_purchase_failed" holds an
 * empty bundle. For any other event type, toBundle returns null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.SubPurchaseFailedEvent
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class SubPurchaseFailedMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is SubPurchaseFailedEvent) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_sub_purchase_failed" }, Bundle())
        }
    }
}
