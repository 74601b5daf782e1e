/*
 * Maps a parent-dashboard fragment intent to a navigation destination, handing the same intent to
 * the superclass and returning the caller-supplied update mode unchanged.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.ParentDashboardFragmentIntent

class ParentDashboardDestination(
    private val fragmentIntent: ParentDashboardFragmentIntent,
    private val navType: FeedUpdateMode,
) : FragmentIntentDestination(fragmentIntent) {
    /**
     * Rebuilt on every read, with the wrapped intent as the directions' argument.
     */
    override val account: NavDirections
        get() = MainNavigationDirections.toParentDashboardFragment(fragmentIntent)
    override val position: Int
        get() = IdRes.parentDashboardFragment
    override val updateMode: FeedUpdateMode
        get() = navType
}
