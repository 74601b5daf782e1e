/*
 * On click, clears the reminder date held by the schedule fragment's events repository by setting
 * it to null.
 */
package app.ui.listeners4

import android.view.View
import app.ui.listeners2.BaseClickListener
import app.screen.WorksetPresenters as ScheduleFragment

class ClearFilterClickListener(private val fragment: ScheduleFragment) : BaseClickListener(),
    View.OnClickListener {
    private fun clearFilter() {
        val repo = this.fragment.getEventsRepository()
        repo.setReminderDate(null)
    }

    override fun onClick(view: View) {
        this.clearFilter()
    }
}
