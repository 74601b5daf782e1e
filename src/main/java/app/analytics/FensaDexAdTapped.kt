/*
 * Logs satchel_classes_ad_tapped with empty params for each PinScreen event. Any other event
 * yields null, so EventTracker.accepts neither logs it nor sets user properties.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.PinScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class FensaDexAdTapped(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is PinScreen) {
            var bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("satchel_classes_ad_tapped", params)
            bundle
        } else null
    }

}
