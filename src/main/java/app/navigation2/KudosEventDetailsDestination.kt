/*
 * Turns a kudos event details fragment intent into a destination whose directions carry the
 * intent, whose position is the kudos event details fragment id, and whose update mode is supplied
 * by the caller.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.KudosEventDetailsFragmentIntent

class KudosEventDetailsDestination(
    private val fragmentIntent: KudosEventDetailsFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode
        get() = navType

    override val account: NavDirections
        get() = MainNavigationDirections.toKudosEventDetailsFragment(fragmentIntent)

    override val position: Int
        get() = IdRes.kudosEventDetailsFragment
}
