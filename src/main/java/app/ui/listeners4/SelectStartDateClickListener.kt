/*
 * Opens the schedule screen's start-date picker, positioned on the stored start date or today and
 * limited by the stored end date when there is one. It then calls showError on the panel returned
 * by getReasonsRepository.
 */
package app.ui.listeners4

import android.view.View
import app.ui.listeners2.BaseClickListener
import app.format.DateFormats
import app.base2.SchoolView as DialogHost
import java.util.Calendar
import fragmentargs.DatePickerRangeLimiter
import app.screen.WorksetPresenters as ScheduleFragment
import app.submissions.view.BottomPanel as ScheduleView

class SelectStartDateClickListener(private val fragment: ScheduleFragment) : BaseClickListener(),
    View.OnClickListener {

    private fun showStartDatePicker() {
        val dialogHost: DialogHost = this.fragment.getSchoolView() ?: return
        val existingFrom: Calendar? = this.fragment.getEventsRepository().getStartDate()
        val timeInMillis: Long = if (existingFrom != null) existingFrom.getTimeInMillis() else System.currentTimeMillis()
        val existingTo: Calendar? = this.fragment.getEventsRepository().getEndDate()
        // 0 stands for no end date, which leaves the limiter's second bound null.
        val endTimeInMillis: Long = if (existingTo != null) existingTo.getTimeInMillis() else 0L
        val range: LongArray = LongArray(2)
        DateFormats.fillDayBounds(System.currentTimeMillis(), range)
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(timeInMillis)
        var limitCalendar: Calendar? = null
        if (endTimeInMillis != 0L) {
            limitCalendar = Calendar.getInstance()
            limitCalendar.setTimeInMillis(endTimeInMillis)
        }
        dialogHost.showDatePicker(
            "ALERT_SELECT_START_DATE",
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            DatePickerRangeLimiter(Calendar.getInstance(), limitCalendar),
            null
        )
    }

    override fun onClick(view: View) {
        // showError runs even when the picker returned early for a missing school view.
        this.showStartDatePicker()
        val actionManager: ScheduleView? = this.fragment.getReasonsRepository()
        if (actionManager != null) {
            actionManager.showError()
        }
    }
}
