package kudos.listeners

import android.view.View
import android.view.View.OnClickListener
import app.kudos.args.TabHost
import app.kudos.items.BadgeCountItemModel
import app.navigation2.StudentBadgesArgs
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.ui.fragments.intents.KudosBadgesBreakdownFragmentIntent

/**
 * This is the listener that is added on the click event of the badge count item cell
 */

class BadgesBreakdownClickListener(
    private val fragment: TabHost,
    private val model: BadgeCountItemModel
) : BaseClickListener(), OnClickListener {
    //region Listener
    /**
     * Processes the click which then navigates to the badges breakdown view of the student
     */
    override fun onClick(v: View) {
        // A student id of 0 means no student is loaded, so the breakdown is not opened.
        val student = fragment.presenter.studentId
        val ids = fragment.presenter.studentBadgeIds

        if (student != 0L) {
            // Once the student has been extracted they can be passed into the badges breakdown view
            // along with the id of the badge of the item
            val intentArgs = StudentBadgesArgs(fragment.presenter.dataAccessId, student, ArrayList(ids), targetBadgeId = model.extract().badgeId)
            val intent = KudosBadgesBreakdownFragmentIntent(intentArgs)
            fragment.navigator?.navigateTo(intent)
        }
    }
    //endregion Listener
}
