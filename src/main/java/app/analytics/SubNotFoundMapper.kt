/*
 * Maps a SubNotFoundEvent to a bundle whose single key "iap_sub_not_found" holds an empty bundle.
 * For any other event type, toBundle returns null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.SubNotFoundEvent
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class SubNotFoundMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is SubNotFoundEvent) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_sub_not_found" }, Bundle())
        }
    }
}
