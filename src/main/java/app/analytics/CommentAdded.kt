/*
 * Maps a TaskNavigationScreen event to one of two event names, each with empty params.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.TaskNavigationScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class CommentAdded(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is TaskNavigationScreen) {
            val bundle = Bundle()
            val params = Bundle()
            // When isVisible is false the name is comment_added, and when it is true the name is
            // comment_added_offline. Other event types give null, and nothing is logged.
            if (!(event as TaskNavigationScreen).isVisible) {
                bundle.putBundle("comment_added", params)
            } else {
                bundle.putBundle("comment_added_offline", params)
            }
            bundle
        } else null
    }

}
