package kudos.listeners

import android.view.View
import android.view.View.OnClickListener
import app.ui.listeners2.BaseClickListener
import com.priritec.kudos.ui.fragments.KudosFragmentHost
import app.kudos.items.ClassStudentPointsModel

/*
 * This is the listener for when the item is de/selected and this should have make the view reflect
 * the selection changes
 */

class StudentSelectClickListener(
    private val fragment: KudosFragmentHost,
    private val model: ClassStudentPointsModel
): BaseClickListener(), OnClickListener {

    //region Listener
    // This toggles the selection of the student of the clicked item
    override fun onClick(v: View) {
        // The click is ignored while the host view is null
        if (fragment.hostView != null) {
            // Get the student information from the model and process the changes. If the student is
            // already selected then it is removed, otherwise it is added
            val student = model.extract()
            // Checking the current selection first makes each click a toggle. Clicking twice
            // leaves the student where they started.
            if (fragment.eventsRepository.isStudentSelected(student)) {
                fragment.eventsRepository.removeStudent(student)
            } else {
                fragment.eventsRepository.addStudent(student)
            }
        }
    }
    //endregion Listener
}
