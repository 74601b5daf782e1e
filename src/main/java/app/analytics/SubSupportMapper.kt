/*
 * Maps a PhoneScreen to a bundle keyed "iap_sub_<phone>_support_tapped". The phone is lowercased
 * under Locale.US, e.g. "Pro" gives "iap_sub_pro_support_tapped". Other events yield null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.PhoneScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker
import java.util.Locale

class SubSupportMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is PhoneScreen) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_sub_${phone.lowercase(Locale.US)}_support_tapped" }, Bundle())
        }
    }
}
