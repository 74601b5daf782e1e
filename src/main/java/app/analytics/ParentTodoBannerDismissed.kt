/*
 * A NoticeScreen event becomes the parent_todo_banner_dismissed event with empty params. Accepts
 * sets the user id and properties before logging it, and other events yield null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.NoticeScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class ParentTodoBannerDismissed(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is NoticeScreen) {
            val bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("parent_todo_banner_dismissed", params)
            bundle
        } else null
    }

}
