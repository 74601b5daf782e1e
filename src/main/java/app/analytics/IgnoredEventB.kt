package app.analytics

import android.os.Bundle
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

/**
 * Builds no bundle for any event, so nothing is logged.
 */
class IgnoredEventB(helper: AnalyticsTracker) : EventTracker(helper) {

    /**
     * Returning null makes accepts() return false for every event.
     */
    public override fun toBundle(event: UserProvider): Bundle? {
        return null
    }

}
