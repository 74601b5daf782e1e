/*
 * For each TaskUpdatedEvent, builds task_updated with empty params, which accepts logs after
 * setting user properties on the tracker. Other events return null and are not logged.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.TaskUpdatedEvent
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class TaskUpdated(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is TaskUpdatedEvent) {
            val bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("task_updated", params)
            bundle
        } else null
    }

}
