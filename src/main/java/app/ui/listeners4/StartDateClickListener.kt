/*
 * Opens a date picker on the repository's current start date and hands the chosen day back to
 * reasonsRepository through onRestoreState. The Bundle it passes is keyed by the ActionType class
 * name with the value ALERT_SELECT_START_DATE, together with a millis entry. Nothing happens while
 * schoolView is null or when the start date's time is 0.
 */
package app.ui.listeners4

import android.os.Bundle
import android.view.View
import app.format.DateFormats
import app.screen.NewHomeworkView as TaskFragment
import app.ui.listeners2.BaseClickListener
import fragmentargs.DatePickerRangeLimiter
import uk.co.pelrevan.android.ui.actions.ActionType
import java.util.Calendar

class StartDateClickListener(private val fragment: TaskFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View) {
        val dialogHost = fragment.schoolView
        if (dialogHost != null) {

            val startDate = fragment.eventsRepository.getStartDate().time
            // A start date whose millis are exactly 0 counts as unset, so no picker is shown and
            // showError is not called.
            if (startDate == 0L) return

            // 259200000 ms = 72 hours
            val range = LongArray(2)
            DateFormats.formats.getAllowedDateRange(System.currentTimeMillis() - 259200000L, range)
            val setStartDate = Calendar.getInstance()
            setStartDate.timeInMillis = startDate

            val array = LongArray(2)
            // array[0], filled by getAllowedDateRange for the moment 72 hours before now, becomes
            // the earliest date given to DatePickerRangeLimiter.
            DateFormats.formats.getAllowedDateRange(System.currentTimeMillis() - 259200000L, array)
            val allowedStartDate = Calendar.getInstance()
            allowedStartDate.timeInMillis = array[0]

            dialogHost.showDatePicker("ALERT_SELECT_START_DATE",
                    setStartDate.get(Calendar.YEAR),
                    setStartDate.get(Calendar.MONTH),
                    setStartDate.get(Calendar.DAY_OF_MONTH),
                    DatePickerRangeLimiter(allowedStartDate, null)) { view, year, month, dayOfMonth ->
                if (fragment.isAdded) {
                    // Because clear() runs first, the result is midnight of the picked day in the
                    // default time zone, with no hour, minute or millisecond carried over from
                    // now.
                    val input = Calendar.getInstance()
                    input.clear()
                    input.set(year, month, dayOfMonth)
                    val args = Bundle()
                    args.putString(ActionType::class.java.name, "ALERT_SELECT_START_DATE")
                    args.putLong("millis", input.timeInMillis)
                    fragment.reasonsRepository?.onRestoreState(args)
                }

            }

            // showError is called right after the picker is requested, before the user has picked
            // anything.
            fragment.reasonsRepository?.showError()
        }
    }
}
