/*
 * Records a points event for the selected students when the add button is clicked. It reads every
 * input from the fragment's behaviour and passes them to the repository's addKudosEvent. After
 * that it tells the behaviour the points were added, then sets the add-kudos action state, in that
 * order.
 */
package kudos.listeners

import android.view.View
import app.kudos.AssignPointsBehaviour
import app.kudos.args.KudosPagedFragment
import app.ui.listeners2.BaseClickListener

class AddKudosClickListener(private val fragment: KudosPagedFragment) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val dataAccessId = fragment.behaviour().dataAccessId
        val selectedStudents = fragment.behaviour().selectedItems()
        val kudosReason = fragment.behaviour().selectedReason()
        val startDate = fragment.behaviour().startDate()
        val endDate = fragment.behaviour().endDate()
        val points = fragment.behaviour().points()
        val isAchievement = fragment.behaviour().isAchievement()
        val lookup = fragment.behaviour().lookup()
        val otherLookup = fragment.behaviour().otherLookup()
        val reason = fragment.behaviour().comment()
        val writeback = fragment.behaviour().isWriteback()
        val schoolId = fragment.behaviour().currentSchoolId()
        val customPoints = fragment.behaviour().customPoints()
        // Nothing is sent unless there is a data access id, at least one selected student, and
        // either non-zero preset points or positive custom points.
        if (dataAccessId != 0L && selectedStudents.isNotEmpty() && (points != 0 || customPoints > 0)) {
            fragment.repository().addKudosEvent(
                    dataAccessId = dataAccessId,
                    students = selectedStudents.map { it.extract() },
                    schoolId = schoolId,
                    reason = kudosReason,
                    date = startDate,
                    endDate = endDate,
                    attained = !isAchievement,
                    reducedLookup = if (isAchievement) lookup else null,
                    negativeLookup = otherLookup,
                    comment = if (reason?.isNotEmpty() == true) reason else null,
                    writeback = writeback,
                    points = when (customPoints) {
                        // With no custom points the preset value is sent, negated for an
                        // achievement: points 5 gives -5. Any custom value sends 0 here instead.
                        0L -> if (isAchievement) -points else points
                        else -> 0
                    })

            // The second argument is true only when no custom points were entered.
            fragment.behaviour().onKudosAdded(points, customPoints == 0L, true)
            fragment.behaviour().setActionState(AssignPointsBehaviour.ADD_KUDOS_ACTIVATED, isRefresh = false)
        }
    }
}
