/*
 * Logs view_task_pdf with empty params for each FilterScreen event. Any other event returns null,
 * so accepts neither logs it nor sets user properties.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.FilterScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class ViewTaskPdf(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is FilterScreen) {
            val bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("view_task_pdf", params)
            bundle
        } else null
    }

}
