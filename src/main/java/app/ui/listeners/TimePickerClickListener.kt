/*
 * Opens a time picker for a repeating reminder once its origin date is set, seeding hour, minute
 * and second from eventsRepository or the current time. When the origin date is today, timeOnDay
 * supplies a limiter built from the current hour and minute; for any other date it passes null.
 * Missing date parts or a non-repeating reminder produce the cannotSelectTimeMessage badge
 * instead.
 */
package app.ui.listeners

import android.app.TimePickerDialog
import android.view.View
import app.base2.SchoolView
import app.ui.listeners2.BaseClickListener
import fragmentargs.TimePickerRangeLimiter
import java.util.Calendar
import on.ViewIds
import res.StringRes
import app.dialogs.ReminderOrigin
import fendaza.ReminderViewModel

internal class TimePickerClickListener(private val fragment: ReminderViewModel) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val activity = fragment.schoolView
        if (activity is ReminderOrigin) {
            val activityView = activity as SchoolView
            // Shadows the constructor property for the rest of the method; a missing or
            // differently typed fragment in the container ends the click silently.
            val fragment =
                activityView.supportFragmentManager
                    .findFragmentById(ViewIds.upsertContainer)
                        as? ReminderViewModel
            if (fragment != null) {
                val contentView = fragment.reasonsRepository?.rootView

                if (contentView != null) {
                    val year = fragment.eventsRepository.originYear
                    val month = fragment.eventsRepository.originMonth
                    val day = fragment.eventsRepository.originDay
                    // The date check in timeOnDay compares originMonth with Calendar.MONTH, which
                    // counts from zero, so the origin month must use the same base to count as
                    // today.
                    if (fragment.eventsRepository.isRepeating &&
                        year != null && month != null && day != null
                    ) {
                        val now = Calendar.getInstance()
                        activityView.showTimePicker(
                            "ALERT_SELECT_TIME",
                            fragment.eventsRepository.hour ?: now[Calendar.HOUR_OF_DAY],
                            fragment.eventsRepository.minute ?: now[Calendar.MINUTE],
                            fragment.eventsRepository.originSecond ?: now[Calendar.SECOND],
                            1,
                            10,
                            timeOnDay(now, year, month, day),
                            activity as TimePickerDialog.OnTimeSetListener?
                        )
                        fragment.reasonsRepository?.showSnackbar()
                    } else {
                        activityView.updateBadge(StringRes.cannotSelectTimeMessage, -1)
                    }
                }
            }
        }
    }

    // Builds a limiter from the current time of day when the given date is today, else null.
    private fun timeOnDay(
        calendar: Calendar,
        year: Int,
        month: Int,
        day: Int
    ):
            TimePickerRangeLimiter? =
        if (calendar[Calendar.YEAR] == year &&
            calendar[Calendar.MONTH] == month &&
            calendar[Calendar.DAY_OF_MONTH] == day
        ) {
            // clear() resets every field, so for a clock reading 14:37:52 today onDate holds only
            // hour 14 and minute 37, with seconds and the date left unset.
            val onDate = Calendar.getInstance()
            onDate.clear()
            onDate[Calendar.HOUR_OF_DAY] = calendar[Calendar.HOUR_OF_DAY]
            onDate[Calendar.MINUTE] = calendar[Calendar.MINUTE]

            TimePickerRangeLimiter(onDate, null)
        } else {
            null
        }
}
