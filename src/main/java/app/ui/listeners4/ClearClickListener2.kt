/*
 * Clears the due date on click by passing null to setDueDate on the fragment's eventsRepository,
 * with no check on whether a due date was set.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetPresenters as ScheduleFragment
import app.ui.listeners2.BaseClickListener

class ClearClickListener2(private val fragment: ScheduleFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View) {
        clearSelection()
    }

    private fun clearSelection() {
        fragment.eventsRepository.setDueDate(null)
    }

}
