/*
 * Maps a HomeworkSubmittedOnlineEvent to a bundle whose single key "homework_submitted_online"
 * holds an empty bundle. For any other event type, toBundle returns null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.HomeworkSubmittedOnlineEvent
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class HomeworkSubmittedOnlineMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is HomeworkSubmittedOnlineEvent) {
            return null
        }
        return Bundle().apply {
            putBundle(with(event) { "homework_submitted_online" }, Bundle())
        }
    }
}
