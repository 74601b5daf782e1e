/*
 * On a long press on a student row, turns on selection mode in the events repository and toggles
 * that student's selection.
 */
package kudos.listeners

import android.view.View
import app.kudos.items.ClassStudentPointsModel
import app.ui.listeners2.BaseClickListener
import com.priritec.kudos.ui.fragments.KudosFragmentHost
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent

class StudentLongClickListener(
    private val fragment: KudosFragmentHost, private val model: ClassStudentPointsModel
) : BaseClickListener(), View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        // Without a list binding the press is not consumed: returning false lets normal long-click
        // handling continue. Returning true below marks the press as handled.
        if (fragment.listBinding() != null) {
            fragment.eventsRepository.setSelectionMode(true, false)
            val student: KudosClassStudent = model.extract()
            // toggle the student's selection
            if (fragment.eventsRepository.isStudentSelected(student)) {
                fragment.eventsRepository.deselectStudent(student)
            } else {
                fragment.eventsRepository.selectStudent(student)
            }
            return true
        }
        return false
    }
}
