/*
 * toBundle returns null for every event, whatever its type.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class NoOpBundleMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle?  = null
}
