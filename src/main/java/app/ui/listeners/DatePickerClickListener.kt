/*
 * Opens the date picker for a reminder when the host screen is a ReminderOrigin, seeding it from
 * the model's saved origin date or from today, then asks reasonsRepository to show its snackbar.
 */
package app.ui.listeners

import android.app.DatePickerDialog
import android.view.View
import app.base2.SchoolView
import app.ui.listeners2.BaseClickListener
import fragmentargs.DatePickerRangeLimiter
import java.util.Calendar
import app.dialogs.ReminderOrigin
import fendaza.ReminderViewModel

internal class DatePickerClickListener(private val fragment: ReminderViewModel) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val activity = fragment.schoolView
        // Nothing happens unless schoolView implements ReminderOrigin, because that same object is
        // cast to the date-set listener handed to the picker; each null origin field falls back to
        // today's value on its own.
        if (activity is ReminderOrigin) {
            val now = Calendar.getInstance()
            // the model keeps the picked year, month and day as day, priority and notificationId (its saved originYear/Month/Day)
            (activity as SchoolView).showDatePicker(
                "ALERT_SELECT_DATE",
                fragment.eventsRepository.originYear ?: now[Calendar.YEAR],
                fragment.eventsRepository.originMonth ?: now[Calendar.MONTH],
                fragment.eventsRepository.originDay ?: now[Calendar.DAY_OF_MONTH],
                DatePickerRangeLimiter(now, null),
                activity as DatePickerDialog.OnDateSetListener?
            )
            fragment.reasonsRepository?.showSnackbar()
        }
    }
}
