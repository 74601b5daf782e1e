/*
 * Maps a GradeAddedEvent to a bundle whose one key is "grade_added" or, for offline events,
 * "grade_added_offline". Any other event type yields null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.GradeAddedEvent
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class GradeAddedMapper(helper: AnalyticsTracker) : EventTracker(helper) {
    override fun toBundle(event: UserProvider): Bundle? {
        if (event !is GradeAddedEvent) {
            return null
        }
        return Bundle().apply {
            val analyticsData = Bundle().apply {
                // The percentage is only put for online events, so an offline event carries an
                // empty inner bundle.
                if (!event.isOffline()) {
                    putInt("grade_as_percent_of_grading_scheme", event.gradeAsPercent())
                }
            }
            with(event) { if (isOffline()) putBundle("grade_added_offline", analyticsData) else putBundle("grade_added", analyticsData) }
        }
    }
}
