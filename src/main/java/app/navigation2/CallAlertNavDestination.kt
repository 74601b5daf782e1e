/*
 * Destination wrapper for the call-alert fragment that pairs the given intent with an update mode
 * and exposes the matching directions and destination id.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.CallAlertFragmentIntent

class CallAlertNavDestination(
    private val fragmentIntent: CallAlertFragmentIntent,
    private val navType: FeedUpdateMode,
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode
        get() = navType

    override val account: NavDirections
        get() = MainNavigationDirections.toCallAlertFragment(fragmentIntent)

    /**
     * The same for every instance, unlike updateMode, which each caller chooses.
     */
    override val position: Int
        get() = IdRes.callAlertFragment
}
