/*
 * Any DefaultAnalyticsEvent becomes the iap_non_subscriber_settings_tapped event with empty
 * params. Other events give null, so EventTracker.accepts logs nothing and leaves user properties
 * unchanged.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.DefaultAnalyticsEvent
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class IapNonSubscriberSettingsTapped(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is DefaultAnalyticsEvent) {
            var bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("iap_non_subscriber_settings_tapped", params)
            bundle
        } else null
    }

}
