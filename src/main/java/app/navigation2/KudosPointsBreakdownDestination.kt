/*
 * Navigation target for the kudos points breakdown fragment, pairing directions from its intent
 * with a fixed title id and the given update mode.
 */
package app.navigation2

import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.KudosPointsBreakdownFragmentIntent

class KudosPointsBreakdownDestination(
    private val fragmentIntent: KudosPointsBreakdownFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    /**
     * A custom getter, so fresh directions are built on each read.
     */
    override val account get() = MainNavigationDirections.toKudosPointsBreakdownFragment(fragmentIntent)

    override val position get() = IdRes.fragment_title_kudos_points_breakdown

    override val updateMode get() = navType
}
