/*
 * Maps a SchoolNameScreen to a bundle keyed "iap_sub_<schoolName>_menu_tapped". The name is
 * lowercased under Locale.US, e.g. "Gold" gives "iap_sub_gold_menu_tapped". Other events yield
 * null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.SchoolNameScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker
import java.util.Locale

class SubMenuMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is SchoolNameScreen) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_sub_${schoolName.lowercase(Locale.US)}_menu_tapped" }, Bundle())
        }
    }
}
