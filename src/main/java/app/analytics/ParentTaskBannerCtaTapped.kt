/*
 * Each KeypadScreen event is logged as parent_task_banner_cta_tapped with empty params, after
 * accepts sets user properties. Any other event returns null and is not logged.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.KeypadScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class ParentTaskBannerCtaTapped(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is KeypadScreen) {
            val bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("parent_task_banner_cta_tapped", params)
            bundle
        } else null
    }

}
