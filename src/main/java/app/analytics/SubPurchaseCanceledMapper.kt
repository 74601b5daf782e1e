/*
 * Maps a SubPurchaseCanceledEvent to a bundle whose single key "iap_sub_purchase_canceled" holds
 * an empty bundle. For any other event type, toBundle returns null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.SubPurchaseCanceledEvent
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class SubPurchaseCanceledMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is SubPurchaseCanceledEvent) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_sub_purchase_canceled" }, Bundle())
        }
    }
}
