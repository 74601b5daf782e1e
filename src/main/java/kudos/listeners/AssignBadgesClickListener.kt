package kudos.listeners

import android.view.View
import android.view.View.OnClickListener
import app.kudos.args.AssignBadgeFragment
import app.ui.listeners2.BaseClickListener

/*
 * This is the listener for when there are multiple students assigned one badge
 *
 * This goes through the list of items that are not completed, marks them as not failed and shows
 * them on the view. It also passes these items to the model to add the badges
 */

class AssignBadgesClickListener(
    private val fragment: AssignBadgeFragment
) : BaseClickListener(), OnClickListener {

    //region Listener
    // These are the listener methods that are overridden
    override fun onClick(v: View) {
        // A zero id, a zero badge id or a null reason all mean there is nothing to assign, so the
        // click does nothing.
        val studentId = fragment.presenter.dataAccessId
        // Only items that are not completed are sent, so pressing again does not reassign badges
        // to students who already have them.
        val items = fragment.presenter.items.filter { !it.isCompleted }
        val reason = fragment.presenter.reason
        // A missing badge falls back to 0, which the guard below rejects.
        val badgeId = fragment.presenter.getBadge()?.id ?: 0L
        val period = fragment.presenter.periodId

        // If there is a data access id and data to assign then the badges can be assigned
        if (studentId != 0L && items.isNotEmpty() && reason != null && badgeId != 0L) {
            // Mark all items as not failed and update the presenter
            items.forEach { item ->
                item.isFailed = false
                // The failed flag is cleared before the request, so an earlier failure is not
                // still shown while the retry is running.
                fragment.presenter.updateBadgeItem(item = item, updateView = true)
            }

            // Display the views
            fragment.viewContract?.showItems(items)

            // Once the views have been set then the model can add the badges
            fragment.model.addStudentBadges(
                studentId = studentId,
                items = items,
                periodId = period,
                reason = reason,
                badgeId = badgeId
            )
        }
    }
    //endregion Listener
}
