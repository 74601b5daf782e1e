/*
 * Clicking asks the school view to load a student selection for the events repository's data
 * access id. The selection lists every student id plus the selected ids given to the constructor.
 * With no students, a no-students badge may be shown instead.
 */
package app.ui.listeners4

import android.view.View
import app.config.Strings
import app.screen.NewHomeworkView as TaskFragment
import app.ui.listeners2.BaseClickListener
import selection.users.UsersSelectionContract
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserType

/**
 * Handles student selection click events
 */
internal class SendToStudentsListener(
    private val fragment: TaskFragment, private val items: List<User>,
    private val selectedItems: List<Long>
) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(v: View) {
        val host = fragment.schoolView ?: return

        if (items.isNotEmpty()) {
            val selection = UsersSelectionContract()
            selection.dataAccessId = fragment.eventsRepository.dataAccessId
            selection.userType = UserType.STUDENT.code
            // Each id is converted to Long, the same element type as selectedItems.
            selection.userIds = items.map { it.id.toLong() }
            selection.selectedUserIds = selectedItems
            host.loadData(fragment.eventsRepository.dataAccessId, 1001, selection)
        } else if (fragment.reasonsRepository?.focusView != null) {
            host.updateBadge(Strings.noStudents, -1)
        }
    }
}
