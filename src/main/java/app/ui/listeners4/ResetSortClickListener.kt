/*
 * On click, clears the end date stored in the schedule fragment's events repository by setting it
 * to null; nothing else is touched.
 */
package app.ui.listeners4

import android.view.View
import app.ui.listeners2.BaseClickListener
import app.screen.WorksetPresenters as ScheduleFragment

class ResetSortClickListener(private val fragment: ScheduleFragment) : BaseClickListener(),
    View.OnClickListener {

    private fun resetSort() {
        this.fragment.getEventsRepository().setEndDate(null)
    }

    override fun onClick(view: View) {
        this.resetSort()
    }
}
