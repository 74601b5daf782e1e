/*
 * Maps a SubMissingReceiptEvent to a bundle whose single key "iap_sub_missing_receipt" holds an
 * empty bundle. For any other event type, toBundle returns null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.SubMissingReceiptEvent
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class SubMissingReceiptMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is SubMissingReceiptEvent) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_sub_missing_receipt" }, Bundle())
        }
    }
}
