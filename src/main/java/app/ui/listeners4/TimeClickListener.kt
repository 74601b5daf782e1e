/*
 * Opens the time picker tagged ALERT_SELECT_TIME once a due date is set, and otherwise reports
 * DueOnTimeWithoutDate through reasonsRepository. The picker starts at the existing reminder time,
 * or at the current time when there is none. It is given a range limit only when the due date
 * falls on today.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetPresenters as ScheduleFragment
import app.ui.listeners2.BaseClickListener
import app.allevik.ValidationError as RepeatMode
import fragmentargs.TimePickerRangeLimiter as DateTimeRange
import java.util.Calendar

class TimeClickListener(private val fragment: ScheduleFragment) : BaseClickListener(), View.OnClickListener {

    companion object {}

    override fun onClick(view: View) {
        // showError runs after showTimePicker even if the picker returned early because schoolView
        // was null.
        if (fragment.eventsRepository.dueDate != null) {
            showTimePicker()
            fragment.reasonsRepository?.showError()
        } else {
            showDueOnTimeError()
        }
    }

    /**
     * Compares year, month and day-of-month; for example, a due date of today at 18:00 with the
     * clock at 14:25 yields a range starting at 14:25, while any other day or a null date yields
     * null.
     */
    private fun buildTimeIfSameDay(dueOnDate: Calendar?, today: Calendar): DateTimeRange? {
        if (dueOnDate != null) {
            val sameYear = today.get(Calendar.YEAR) == dueOnDate.get(Calendar.YEAR)
            val sameMonth = today.get(Calendar.MONTH) == dueOnDate.get(Calendar.MONTH)
            val sameDay = today.get(Calendar.DAY_OF_MONTH) == dueOnDate.get(Calendar.DAY_OF_MONTH)
            if (sameYear && sameMonth && sameDay) {
                val allowedStartTime = Calendar.getInstance()
                // clear() also resets the date fields, so only the hour and minute of the start
                // value carry meaning.
                allowedStartTime.clear()
                allowedStartTime.set(Calendar.HOUR_OF_DAY, today.get(Calendar.HOUR_OF_DAY))
                allowedStartTime.set(Calendar.MINUTE, today.get(Calendar.MINUTE))
                return DateTimeRange(allowedStartTime, null)
            }
        }
        return null
    }

    private fun showDueOnTimeError() {
        fragment.reasonsRepository?.showDetails(RepeatMode.DueOnTimeWithoutDate)
    }

    private fun showTimePicker() {
        val bridge = fragment.schoolView ?: return
        val existingDate = fragment.eventsRepository.dueDate
        val existingTime = fragment.eventsRepository.reminderDate
        val today = Calendar.getInstance()
        val time = buildTimeIfSameDay(existingDate, today)
        // Hour, minute and second each fall back separately to today's value when reminderDate is
        // null.
        bridge.showTimePicker(
            "ALERT_SELECT_TIME",
            existingTime?.get(Calendar.HOUR_OF_DAY) ?: today.get(Calendar.HOUR_OF_DAY),
            existingTime?.get(Calendar.MINUTE) ?: today.get(Calendar.MINUTE),
            existingTime?.get(Calendar.SECOND) ?: today.get(Calendar.SECOND),
            1,
            10,
            time,
            null
        )
    }

}
