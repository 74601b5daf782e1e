/*
 * Logs parent_todo_banner_cta_tapped, carrying no params of its own, whenever a MessageScreen
 * event is passed to accepts. All other events produce null and are not logged.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.MessageScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class ParentTodoBannerCtaTapped(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is MessageScreen) {
            val bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("parent_todo_banner_cta_tapped", params)
            bundle
        } else null
    }

}
