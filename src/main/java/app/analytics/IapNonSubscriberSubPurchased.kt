/*
 * Emits iap_non_subscriber_sub_purchased with an empty params bundle for each
 * IapNonSubscriberSubPurchasedEvent. Accepts sets the tracker's user id and properties just before
 * logging, and other events are not logged.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.IapNonSubscriberSubPurchasedEvent
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class IapNonSubscriberSubPurchased(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is IapNonSubscriberSubPurchasedEvent) {
            val bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("iap_non_subscriber_sub_purchased", params)
            bundle
        } else null
    }

}
