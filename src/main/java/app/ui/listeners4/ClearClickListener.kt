/*
 * Clears the reminder date when the view is clicked by setting it to null on the events repository
 * returned by getEventsRepository.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetPresenters
import app.ui.listeners2.BaseClickListener

class ClearClickListener(
    private val fragment: WorksetPresenters
) : BaseClickListener(), View.OnClickListener {

    // Clears current selection
    private fun clearSelection() = fragment.run {
        getEventsRepository().setReminderDate(null)
    }

    // Handles UI event
    override fun onClick(
        v: View
    ){
        clearSelection()
    }
}
