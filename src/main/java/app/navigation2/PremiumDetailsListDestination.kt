/*
 * Navigation target for the premium details list fragment, combining directions from the intent, a
 * fixed title id and the caller's update mode.
 */
package app.navigation2

import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.PremiumDetailsListFragmentIntent

class PremiumDetailsListDestination(
    private val fragmentIntent: PremiumDetailsListFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    /**
     * Rebuilt from fragmentIntent each time it is read.
     */
    override val account get() = MainNavigationDirections.toPremiumDetailsListFragment(fragmentIntent)

    override val position get() = IdRes.fragment_title_premium_details_list

    override val updateMode get() = navType
}
