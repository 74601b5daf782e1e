/*
 * Handles the end-date control of a repeat schedule. When a start date is set, it opens the date
 * picker tagged ALERT_SELECT_END_DATE and then calls showError on reasonsRepository. When no start
 * date is set, it reports the NullRepeatStartDate validation error instead.
 */
package app.ui.listeners4

import android.view.View
import app.format.DateFormats
import app.screen.WorksetPresenters as ScheduleFragment
import app.ui.listeners2.BaseClickListener
import app.allevik.ValidationError as RepeatMode
import fragmentargs.DatePickerRangeLimiter
import java.util.Calendar

class EndDateClickListener(private val fragment: ScheduleFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View) {
        if (fragment.eventsRepository.startDate != null) {
            showEndDatePicker()
            fragment.reasonsRepository?.showError()
        } else {
            showRepeatStartDateError()
        }
    }

    private fun showEndDatePicker() {
        // Returns without a picker if schoolView is null, yet onClick still goes on to call
        // showError afterward.
        val bridge = fragment.schoolView ?: return
        val startCalendar: Calendar? = fragment.eventsRepository.startDate
        // Example: a start date at 09:00 on one day gives a picker opening on the next calendar
        // day; the current-time fallback only applies if startDate is null when read here.
        val endTimeTimestamp = (startCalendar?.timeInMillis ?: System.currentTimeMillis()) + 86400000L // end date defaults to one day after the start date
        val minDate = fragment.eventsRepository.endDate?.timeInMillis ?: 0L
        val range = LongArray(2)
        DateFormats.formats.fillDayBounds(System.currentTimeMillis(), range)
        val endDate = Calendar.getInstance()
        endDate.timeInMillis = endTimeTimestamp
        if (minDate != 0L) {
            val t = Calendar.getInstance()
            t.timeInMillis = minDate
        }
        // The same end-date calendar supplies the initial year, month and day and is also handed
        // to DatePickerRangeLimiter; the final argument is null.
        bridge.showDatePicker(
            "ALERT_SELECT_END_DATE",
            endDate.get(Calendar.YEAR),
            endDate.get(Calendar.MONTH),
            endDate.get(Calendar.DAY_OF_MONTH),
            DatePickerRangeLimiter(endDate, null),
            null
        )
    }

    private fun showRepeatStartDateError() {
        fragment.reasonsRepository?.showDetails(RepeatMode.NullRepeatStartDate)
    }

}
