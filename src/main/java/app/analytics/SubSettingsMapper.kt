/*
 * Maps a NameScreen to a bundle keyed "iap_sub_<name>_settings_tapped". The name is lowercased
 * under Locale.US, e.g. "Basic" gives "iap_sub_basic_settings_tapped". Other events yield null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.NameScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker
import java.util.Locale

class SubSettingsMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is NameScreen) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "iap_sub_${name.lowercase(Locale.US)}_settings_tapped" }, Bundle())
        }
    }
}
