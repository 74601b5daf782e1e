/*
 * Maps a SubResubmitEvent to a bundle whose single key "iap_sub_resubmit" holds an empty bundle.
 * For any other event type, toBundle returns null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.SubResubmitEvent
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class SubResubmitMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is SubResubmitEvent) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_sub_resubmit" }, Bundle())
        }
    }
}
