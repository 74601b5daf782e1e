/*
 * Navigation target for the kudos points breakdown details fragment, pairing directions from its
 * intent with a fixed title id and the given update mode.
 */
package app.navigation2

import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.KudosPointsBreakdownDetailsFragmentIntent

class KudosPointsBreakdownDetailsDestination(
    private val fragmentIntent: KudosPointsBreakdownDetailsFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    /**
     * Evaluated on each access, building new directions from the same intent.
     */
    override val account get() = MainNavigationDirections.toKudosPointsBreakdownDetailsFragment(fragmentIntent)

    override val position get() = IdRes.fragment_title_kudos_points_breakdown_details

    override val updateMode get() = navType
}
