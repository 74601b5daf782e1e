/*
 * Turns a LessonScreen event into parent_task_banner_dismissed with empty params. For other event
 * types toBundle returns null, so EventTracker.accepts returns false without logging.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.LessonScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class ParentTaskBannerDismissed(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is LessonScreen) {
            val bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("parent_task_banner_dismissed", params)
            bundle
        } else null
    }

}
