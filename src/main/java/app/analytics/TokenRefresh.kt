/*
 * Maps a ReportScreen event to e_token_refresh with empty params. Other events give null, so
 * EventTracker.accepts logs nothing and returns false for them.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.ReportScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class TokenRefresh(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is ReportScreen) {
            var bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("e_token_refresh", params)
            bundle
        } else null
    }

}
