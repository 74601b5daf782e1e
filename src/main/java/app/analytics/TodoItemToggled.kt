package app.analytics

import android.os.Bundle
import app.analytics.events.ToggleAnalyticsEvent
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class TodoItemToggled(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is ToggleAnalyticsEvent) {
            val bundle = Bundle()
            val params = Bundle()
            // Accepts still sets user properties for this event, but it skips logEvent if the
            // event is also a ToggleScreen.
            params.putString(
                "todo_value",
                if ((event as ToggleAnalyticsEvent).isCompleted) "complete" else "incomplete"
            )
            bundle.putBundle("todo_item_toggled", params)
            bundle
        } else null
    }

}
