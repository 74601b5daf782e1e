/*
 * Navigation destination for the kudos student profile fragment; it passes the intent to the base
 * class and, on each read of account, into new directions, while updateMode is the mode given at
 * construction.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.KudosStudentProfileFragmentIntent

class KudosStudentProfileNavItem(private val fragmentIntent: KudosStudentProfileFragmentIntent, private val navType: FeedUpdateMode) : FragmentIntentDestination(fragmentIntent) {

    override val account: NavDirections get() = MainNavigationDirections.toKudosStudentProfileFragment(fragmentIntent)

    override val updateMode get() = navType

    override val position get() = IdRes.kudosStudentProfile

}
