/*
 * Opens a date picker for the end date. It opens on the issued date, and its lower limit comes
 * from the current day. The chosen day goes into a Bundle that is handed to the reasons
 * repository's onRestoreState, but only while the fragment is still added.
 */
package app.ui.listeners4

import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import app.format.DateFormats
import app.screen.NewHomeworkView as TaskFragment
import app.ui.listeners2.BaseClickListener
import fragmentargs.DatePickerRangeLimiter
import java.util.Calendar
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import uk.co.pelrevan.android.ui.actions.ActionType

/**
 * Handles click events on end date picker dialog
 */
internal class EndDatePickerListener(private val fragment: TaskFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        val host = fragment.schoolView ?: return
        // A missing or zero issued date falls back to the current time, so the picker opens on a
        // real date.
        var time = fragment.eventsRepository.issuedDate?.time ?: 0L
        if (time == 0L) time = System.currentTimeMillis()
        val bounds = LongArray(2)
        DateFormats.fillDayBounds(System.currentTimeMillis(), bounds)
        val year = Calendar.getInstance()
        year.timeInMillis = time

        val now = LongArray(2)
        DateFormats.fillDayBounds(System.currentTimeMillis(), now)

        val nowCal = Calendar.getInstance()
        // now[0] is the first bound that fillDayBounds writes for the current time. It becomes the
        // lower limit passed to DatePickerRangeLimiter, with null as the other limit.
        nowCal.timeInMillis = now[0]

        host.showDatePicker("ALERT_SELECT_END_DATE", year[YEAR], year[MONTH], year[Calendar.DAY_OF_MONTH],
            DatePickerRangeLimiter(nowCal, null)
        ) { _: DatePicker?, newYear: Int, monthOfYear: Int, dayOfMonth: Int ->
            if (fragment.isAdded) {
                // getInstance starts from the current time, so the millis keep the present clock
                // time on the chosen day. monthOfYear is zero-based, so 5 March arrives as 2.
                val c = Calendar.getInstance()
                c[YEAR] = newYear
                c[MONTH] = monthOfYear
                c[Calendar.DAY_OF_MONTH] = dayOfMonth
                val data = Bundle()
                data.putString(ActionType::class.java.name, "ALERT_SELECT_END_DATE")
                data.putLong("millis", c.timeInMillis)
                fragment.reasonsRepository?.onRestoreState(data)
            }
        }
        // This runs as soon as the picker is requested, before any date is chosen.
        fragment.reasonsRepository?.showError()
    }
}
