/*
 * Opens the kudos profile screen for a student in a search row. It builds a User from the row and
 * passes it with flags from the session's profile.
 */
package app.ui.listeners5

import android.view.View
import app.nav.schoolsearch.SchoolSearchFragment
import app.navigation2.BehaviourPointsNavArgs
import app.ui.listeners2.BaseClickListener
import studentsearch.SchoolStudentItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.fragments.intents.KudosStudentProfileFragmentIntent

class KudosStudentProfileClickListener(
    private val fragment: SchoolSearchFragment,
    private val model: SchoolStudentItem
) : BaseClickListener(),
        View.OnClickListener {

    override fun onClick(view: View) {
        val profile = fragment.profileFor(fragment.session.dataAccessId)

        // Only id, forename and surname are copied; a missing id becomes 0 and missing names
        // become empty strings.
        val loggedInUser = User()
        loggedInUser.id = model.getId() ?: 0L
        loggedInUser.forename = model.getForename() ?: ""
        loggedInUser.surname = model.getSurname() ?: ""

        // With no profile for the session, both kudos flags are false. A missing registration
        // group id is sent as 0.
        fragment.navigationController?.navigate(
                KudosStudentProfileFragmentIntent(
                        BehaviourPointsNavArgs(
                                fragment.session.dataAccessId,
                                profile?.isOnlyPositiveKudosEnabledForUser == true,
                                profile?.isSchoolReadOnlyKudosPoints == true,
                                model.getRegGroupId() ?: 0L,
                                loggedInUser)))
    }
}
