/*
 * Navigation target for the premium details fragment, combining directions from the intent, a
 * fixed title id and the caller's update mode.
 */
package app.navigation2

import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.PremiumDetailsFragmentIntent

class PremiumDetailsDestination(
    private val fragmentIntent: PremiumDetailsFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    /**
     * Rebuilt from fragmentIntent on every read.
     */
    override val account get() = MainNavigationDirections.toPremiumDetailsFragment(fragmentIntent)

    override val position get() = IdRes.fragment_title_premium_details

    override val updateMode get() = navType
}
