/*
 * Maps a detention-details fragment intent to a navigation destination, passing the same intent to
 * the superclass and returning the update mode given at construction.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.DetentionDetailsFragmentIntent

class DetentionDetailsDestination(
    private val fragmentIntent: DetentionDetailsFragmentIntent,
    private val navType: FeedUpdateMode,
) : FragmentIntentDestination(fragmentIntent) {
    /**
     * Built on every read from the wrapped intent rather than cached.
     */
    override val account: NavDirections
        get() = MainNavigationDirections.toDetentionDetailsFragment(fragmentIntent)
    override val position: Int
        get() = IdRes.detentionDetailsFragment
    override val updateMode: FeedUpdateMode
        get() = navType
}
