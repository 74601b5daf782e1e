/*
 * Destination for the kudos badges fragment: the intent is shared with the
 * FragmentIntentDestination base and rebuilt into directions on every read of account, while
 * updateMode echoes the constructor's mode.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.KudosBadgesFragmentIntent

class KudosBadgesNavItem(private val fragmentIntent: KudosBadgesFragmentIntent, private val navType: FeedUpdateMode) : FragmentIntentDestination(fragmentIntent) {

    override val account: NavDirections get() = MainNavigationDirections.toKudosBadgesFragment(fragmentIntent)

    override val updateMode get() = navType

    override val position get() = IdRes.kudosBadges

}
