/*
 * Opens a date picker seeded from the presenter's due date, then calls the panel's showError. Both
 * steps are skipped once the fragment has no schoolView.
 */
package app.ui.listeners4

import android.view.View
import fragmentargs.DatePickerRangeLimiter
import app.screen.WorksetPresenters
import app.ui.listeners2.BaseClickListener
import java.util.Calendar

class DatePickerClickListener(
        fragment: WorksetPresenters
) : BaseClickListener(), View.OnClickListener {
    private val fragment: WorksetPresenters = fragment

    private fun showDatePicker() {
        val host = fragment.schoolView ?: return

        val presenter = fragment.eventsRepository
        val c = presenter.dueDate
        // A null due date falls back to the current time, so the picker opens on today.
        val time = c?.timeInMillis ?: System.currentTimeMillis()

        val cal = Calendar.getInstance().also {
            it.timeInMillis = time
        }

        // Calendar.MONTH is zero-based, with January as 0, and it is passed on unchanged. The
        // limiter receives a fresh current Calendar.
        host.showDatePicker("ALERT_SELECT_DATE", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH),
                DatePickerRangeLimiter(Calendar.getInstance(), null), null)
    }

    override fun onClick(v: View) {
        showDatePicker()
        fragment.reasonsRepository?.showError()
    }
}
