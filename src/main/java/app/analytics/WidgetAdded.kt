/*
 * Turns each WidgetAddedEvent into widget_added with empty params, which accepts logs after it
 * sets the user id and properties. Other events yield null.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.UserProvider
import app.analytics.events.WidgetAddedEvent
import app.analytics2.AnalyticsTracker

class WidgetAdded(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is WidgetAddedEvent) {
            val bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("widget_added", params)
            bundle
        } else null
    }

}
