/*
 * Navigation target for the kudos classes fragment; it holds the fragment's intent and update mode
 * and supplies the matching action and destination id.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.KudosClassesFragmentIntent

class KudosClassesNavDestination(
    private val fragmentIntent: KudosClassesFragmentIntent,
    private val navType: FeedUpdateMode,
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode
        get() = navType

    /**
     * Built on each read from the stored intent; nothing here caches the action.
     */
    override val account: NavDirections
        get() = MainNavigationDirections.toKudosClassesFragment(fragmentIntent)

    override val position: Int
        get() = IdRes.kudosClassesFragment

}
