/*
 * Maps a ToggleScreen event to a bundle holding one empty inner bundle. The key is "logout" when
 * isEnabled is true and "auto_logout" when it is false. Other events give null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.ToggleScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class LogoutMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is ToggleScreen) {
            return null
        }
        return Bundle().apply {
            val analyticsData = Bundle()
            if (event.isEnabled) {
                putBundle("logout", analyticsData)
            } else {
                putBundle("auto_logout", analyticsData)
            }
        }
    }
}
