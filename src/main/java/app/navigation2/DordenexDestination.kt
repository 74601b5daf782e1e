package app.navigation2

import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.DordenexFragmentIntent

/**
 * Destination for the dordenex screen, using the caller's update mode and a fixed title
 * resource.
 */
class DordenexDestination(
    private val fragmentIntent: DordenexFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val account get() = MainNavigationDirections.toDordenexFragment(fragmentIntent)

    override val position get() = IdRes.fragment_title_dordenex

    override val updateMode get() = navType
}
