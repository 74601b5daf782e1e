/*
 * Logs task_published from a TaskDetailScreen, copying each non-empty field into a param and
 * skipping empty or null fields.
 */
package app.analytics

import android.os.Bundle
import android.text.TextUtils
import app.analytics.events.TaskDetailScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class TaskPublished(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is TaskDetailScreen) {
            var bundle = Bundle()
            val params = Bundle()
            // Fields go into params under other names: subject becomes homework_submission_method,
            // reference becomes subject, location becomes year_group, and body becomes task_type.
            if (!TextUtils.isEmpty((event as TaskDetailScreen).subject)) {
                params.putString(
                    "homework_submission_method",
                    (event as TaskDetailScreen).subject
                )
            }
            if (!TextUtils.isEmpty((event as TaskDetailScreen).reference)) {
                params.putString("subject", (event as TaskDetailScreen).reference)
            }
            if (!TextUtils.isEmpty((event as TaskDetailScreen).location)) {
                // The year group gets a prefix, so a location of 7 is logged as year_group Year -
                // 7.
                params.putString("year_group", "Year - " + (event as TaskDetailScreen).location)
            }
            if (!TextUtils.isEmpty((event as TaskDetailScreen).body)) {
                params.putString("task_type", (event as TaskDetailScreen).body)
            }
            bundle.putBundle("task_published", params)
            bundle
        } else null
    }

}
