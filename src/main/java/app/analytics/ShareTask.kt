/*
 * Each GroupScreen event is logged as share_task with empty params. toBundle returns null for
 * other events, so accepts does not log them.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.GroupScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class ShareTask(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is GroupScreen) {
            val bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("share_task", params)
            bundle
        } else null
    }

}
