/*
 * Navigation target for the kudos badge-assignment fragment, combining directions built from the
 * intent, a fixed title id and the caller's update mode.
 */
package app.navigation2

import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.KudosAssignBadgeFragmentIntent

class KudosAssignBadgeDestination(
    private val fragmentIntent: KudosAssignBadgeFragmentIntent,
    private var navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val account get() = MainNavigationDirections.toKudosAssignBadgeFragment(fragmentIntent)

    override val position: Int get() = IdRes.fragment_title_kudos_assign_badge

    /**
     * Read from navType on every access.
     */
    override val updateMode get() = navType
}
