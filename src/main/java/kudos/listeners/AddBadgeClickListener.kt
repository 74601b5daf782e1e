/*
 * Assigns the chosen badge to the selected students when clicked. It reads every input from the
 * fragment's behaviour, sends them through the repository, then sets the add-badge action state.
 */
package kudos.listeners

import android.view.View
import app.kudos.AssignBadgeBehaviour
import app.kudos.args.AssignBadgeFragment
import app.ui.listeners2.BaseClickListener

class AddBadgeClickListener(private val fragment: AssignBadgeFragment) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val dataAccessId = fragment.behaviour().dataAccessId
        val studentIds = fragment.behaviour().selectedStudentIds()
        val badgeId = fragment.behaviour().selectedBadge()?.id ?: 0L
        val schoolId = fragment.behaviour().currentSchoolId()
        // A missing badge becomes 0 above, so a zero badge id, a zero data access id or an empty
        // selection makes the click do nothing.
        if (dataAccessId != 0L && studentIds.isNotEmpty() && badgeId != 0L) {
            fragment.repository().addStudentBadges(dataAccessId, studentIds, schoolId, null, badgeId)
            fragment.behaviour().setActionState(AssignBadgeBehaviour.ADD_BADGE_ACTIVATED, isRefresh = false)
        }
    }
}
