/*
 * Calls showLoading with the negation of isEditable and false when clicked, only while
 * getSchoolView is non-null. Example: isEditable true passes false as the first argument.
 */
package app.ui.listeners4

import android.view.View
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent

class ToggleClickListener(
    private val fragment: WorksetDetailsFragmentComponent
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        fragment.getSchoolView()?.apply {
            val eventsRepository = fragment.getEventsRepository()
            eventsRepository.showLoading(!eventsRepository.isEditable(), false)
        }
    }
}
