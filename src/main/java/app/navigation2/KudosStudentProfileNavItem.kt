package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.KudosStudentProfileFragmentIntent

/**
 * The caller chooses the update mode; the action and position ids always point to the kudos
 * student profile.
 */
class KudosStudentProfileNavItem(private val fragmentIntent: KudosStudentProfileFragmentIntent, private val navType: FeedUpdateMode) : FragmentIntentDestination(fragmentIntent) {

    /**
     * Passes the same intent given to the superclass as the action argument.
     */
    override fun getAccount(): NavDirections = MainNavigationDirections.Actions.kudosStudentProfile(fragmentIntent)

    override fun getUpdateMode() = navType

    override fun getPosition() = IdRes.kudosStudentProfile

}
