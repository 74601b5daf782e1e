/*
 * Home destination: it stores the home fragment intent and update mode, and gives the base class
 * the matching navigation action and destination id.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.HomeFragmentIntent

class HomeNavDestination(
    private val fragmentIntent: HomeFragmentIntent,
    private val navType: FeedUpdateMode,
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode
        get() = navType

    override val account: NavDirections
        get() = MainNavigationDirections.toHomeFragment(fragmentIntent)

    /**
     * Always the home fragment id, whatever intent is held.
     */
    override val position: Int
        get() = IdRes.homeFragment
}
