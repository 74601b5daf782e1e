/*
 * Logs status_added for a SelectableItemScreen, passing its label as submission_status.
 */
package app.analytics

import android.os.Bundle
import android.text.TextUtils
import app.analytics.events.SelectableItemScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class StatusAdded(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is SelectableItemScreen) {
            val bundle = Bundle()
            val params = Bundle()
            // TextUtils.isEmpty is true for a null or empty label. In that case the param is left
            // out, and status_added is still logged with empty params.
            if (!TextUtils.isEmpty((event as SelectableItemScreen).label)) {
                params.putString(
                    "submission_status",
                    (event as SelectableItemScreen).label
                )
            }
            bundle.putBundle("status_added", params)
            bundle
        } else null
    }

}
