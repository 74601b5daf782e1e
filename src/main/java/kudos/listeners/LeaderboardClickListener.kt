/*
 * On click, navigates to the leaderboard screen for the student IDs supplied by the presenter.
 */
package kudos.listeners

import android.view.View
import app.kudos.args.HostFragment
import app.navigation2.StudentIdsArguments
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.fragments.intents.KudosLeaderboardFragmentIntent

class LeaderboardClickListener(private val fragment: HostFragment) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(view: View) {
        val studentIds = fragment.presenter().leaderboardStudentIds()
        val student: User? = fragment.presenter().student
        // Navigation only happens when there is at least one student ID and a student is loaded.
        // Otherwise the click is ignored, so an empty ID list leaves the screen as it is.
        if (studentIds.isNotEmpty() && student != null) {
            val intent = KudosLeaderboardFragmentIntent(
                StudentIdsArguments(
                    fragment.presenter().getDataAccessId(), fragment.presenter().getDataAccessId(), studentIds
                )
            )
            fragment.navigator()?.navigate(intent)
        }
    }
}
