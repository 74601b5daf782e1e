/*
 * Maps a GradesScreen event to a bundle whose single key "overlay_action_tapped" holds an empty
 * bundle. For any other event type, toBundle returns null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.GradesScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class OverlayActionMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is GradesScreen) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "overlay_action_tapped" }, Bundle())
        }
    }
}
