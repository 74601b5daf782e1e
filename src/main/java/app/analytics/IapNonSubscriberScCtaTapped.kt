/*
 * Builds the iap_non_subscriber_sc_cta_tapped event, with no params of its own, only for an
 * IapNonSubscriberScCtaEvent. A null return for any other event makes accepts skip logging and
 * return false.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.IapNonSubscriberScCtaEvent
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class IapNonSubscriberScCtaTapped(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is IapNonSubscriberScCtaEvent) {
            val bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("iap_non_subscriber_sc_cta_tapped", params)
            bundle
        } else null
    }

}
