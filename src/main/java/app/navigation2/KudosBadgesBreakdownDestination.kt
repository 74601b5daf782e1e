/*
 * Turns a fragment intent and update mode into a destination whose account is recomputed from the
 * intent through MainNavigationDirections each read and whose position is constant.
 */
package app.navigation2

import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.KudosBadgesBreakdownFragmentIntent

class KudosBadgesBreakdownDestination(private val fragmentIntent: KudosBadgesBreakdownFragmentIntent, private val navType: FeedUpdateMode) : FragmentIntentDestination(fragmentIntent) {
    override val updateMode get() = this.navType
    override val account get() = MainNavigationDirections.toKudosBadgesBreakdownFragment(this.fragmentIntent)
    override val position get() = IdRes.kudosBadgesBreakdownFragment
}
