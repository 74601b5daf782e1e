/*
 * For a PremiumViewEvent, builds a one-key bundle naming iap_non_subscriber_plan_cta_tapped with
 * empty params. Accepts logs it after setting user properties on the tracker, and other events
 * return null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.PremiumViewEvent
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class IapNonSubscriberPlanCtaTapped(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is PremiumViewEvent) {
            val bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("iap_non_subscriber_plan_cta_tapped", params)
            bundle
        } else null
    }

}
