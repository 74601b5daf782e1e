/*
 * Calls showLoading with the negation of isEditable and false when clicked, only while
 * getAttachedView returns non-null. Example: isEditable false passes true.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetTeacherDetailsView
import app.ui.listeners2.BaseClickListener

class ToggleOptionClickListener(
    private val fragment: WorksetTeacherDetailsView
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        fragment.getAttachedView()?.apply {
            val eventsRepository = fragment.getEventsRepository()
            eventsRepository.showLoading(!eventsRepository.isEditable(), false)
        }
    }
}
