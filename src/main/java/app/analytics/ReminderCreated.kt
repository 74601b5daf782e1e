/*
 * Builds reminder_created from a RepeatScreen with two params: a display label for its repeat
 * type, and whether the reminder is linked.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.RepeatScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class ReminderCreated(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        if (event is RepeatScreen) {
            var bundle = Bundle()
            val params = Bundle()
            // Repeat types are matched ignoring case, so EVERY_DAY gives Every day. The string
            // week maps to Every week, and any unmatched value, such as every_weekday, gives N/A.
            if ((event as RepeatScreen).repeatType.equals("never", true)) {
                params.putString("reminder_repeat_type", "None")
            } else if ((event as RepeatScreen).repeatType.equals("every_day", true)) {
                params.putString("reminder_repeat_type", "Every day")
            } else if ((event as RepeatScreen).repeatType.equals("week", true)) {
                params.putString("reminder_repeat_type", "Every week")
            } else if ((event as RepeatScreen).repeatType.equals("every_two_weeks", true)) {
                params.putString("reminder_repeat_type", "Every two weeks")
            } else if ((event as RepeatScreen).repeatType.equals("every_month", true)) {
                params.putString("reminder_repeat_type", "Every month")
            } else if ((event as RepeatScreen).repeatType.equals("every_year", true)) {
                params.putString("reminder_repeat_type", "Every year")
            } else {
                params.putString("reminder_repeat_type", "N/A")
            }
            // The reminder_linked param is the Boolean isEnabled written as text, either true or
            // false.
            params.putString("reminder_linked", (event as RepeatScreen).isEnabled.toString())
            bundle.putBundle("reminder_created", params)
            return bundle
        }
        // A non-RepeatScreen event returns null, so accepts logs nothing for it.
        return null
    }

}
