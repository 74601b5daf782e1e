package kudos.listeners

import android.view.View
import android.view.View.OnClickListener
import app.kudos.args.KudosPagedFragment
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.db.entities.User

/**
 * This performs the add points functionality when button clicked for the kudos class assign points
 * screen. This is a listener that is assigned to the onclick event of the listener
 */

class AssignPointsClickListener(
    private val fragment: KudosPagedFragment
) : BaseClickListener(), OnClickListener {

    //region Listener
    /**
     * When the points button is clicked the kudos event is added for the students that are not
     * completed yet
     */
    override fun onClick(v: View) {
        val studentId = fragment.presenter.dataAccessId
        // Students who are already completed are left out, so a retry only resends the ones still
        // pending.
        val students = fragment.presenter.pointsItems.filter { !it.isCompleted }
        val reason = fragment.presenter.getKudosReason()
        val from = fragment.presenter.startDate()
        val until = fragment.presenter.endDate()
        // The current position is used as the number of points to give.
        val entries = fragment.presenter.currentPosition
        val negative = fragment.presenter.isNegative
        val secondarySubject = fragment.presenter.lookup()
        val tertiarySubject = fragment.presenter.secondaryLookup
        val comment = fragment.presenter.comment()
        val private = fragment.presenter.isPrivate
        val period = fragment.presenter.periodId
        // A value above zero means a single student is the target, and the points are sent as 0.
        val singleId = fragment.presenter.singleStudentId

        // If there are students to be assigned then these are set up
        if (studentId != 0L && students.isNotEmpty() && (entries != 0 || singleId > 0)) {
            // Assign all the display items as not failed
            val modelUsers = arrayListOf<User>()
            // Each item is reset and shown as pending, and at the same time collected as a User
            // for the request.
            students.forEach { item ->
                item.isFailed = false
                fragment.presenter.updatePointsItem(item = item, updateView = true)
                modelUsers.add(item.extract())
            }

            // Update the view to show the items
            fragment.viewContract?.showItems(students)

            // The kudos event is then added through the model
            fragment.model.addKudosEvent(
                dataAccessId = studentId,
                students = modelUsers,
                schoolId = period,
                reason = reason,
                date = from,
                endDate = until,
                attained = !negative,
                reducedLookup = secondarySubject.takeIf { negative },
                negativeLookup = tertiarySubject,
                comment = comment.takeIf { !it.isNullOrEmpty() },
                writeback = private,
                points = if (singleId == 0L) if (negative) entries * -1 else entries else 0
            )
        }
    }
    //endregion Listener
}
