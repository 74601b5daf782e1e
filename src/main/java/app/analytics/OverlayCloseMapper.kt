/*
 * Maps a HomeScreen event to a bundle whose single key "overlay_close_tapped" holds an empty
 * bundle. For any other event type, toBundle returns null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.HomeScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class OverlayCloseMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is HomeScreen) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "overlay_close_tapped" }, Bundle())
        }
    }
}
