/*
 * Maps every AnalyticsEvent to iap_non_subscriber_support_tapped with empty params. An event that
 * is not an AnalyticsEvent returns null, which accepts treats as nothing to log.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.AnalyticsEvent
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class IapNonSubscriberSupportTapped(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is AnalyticsEvent) {
            val bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("iap_non_subscriber_support_tapped", params)
            bundle
        } else null

    }

}
