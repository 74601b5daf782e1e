/*
 * Names the logged event after an AddressScreen's address, with empty params. Other events give
 * null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.AddressScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker
import java.util.Locale

class IapSubUpgradeTodoTapped(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is AddressScreen) {
            val bundle = Bundle()
            val params = Bundle()
            // An address of Home yields iap_sub_home_upgrade_todo_tapped. Lowercasing uses
            // Locale.US, so the name does not change with the device locale.
            bundle.putBundle(
                "iap_sub_${(event as AddressScreen).address.lowercase(Locale.US)}_upgrade_todo_tapped",
                params
            )
            bundle
        } else null
    }

}
