package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardDetailsFragmentIntent

/**
 * Destination for the notice-board details fragment: the given intent and update mode are kept
 * private and exposed through the overridden base properties.
 */
class NoticeBoardDetailsNavDestination(
    private val fragmentIntent: NoticeBoardDetailsFragmentIntent,
    private val navType: FeedUpdateMode,
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode
        get() = navType

    /**
     * Recomputed from the stored intent on every read.
     */
    override val account: NavDirections
        get() = MainNavigationDirections.toNoticeBoardDetailsFragment(fragmentIntent)

    override val position: Int
        get() = IdRes.noticeBoardDetailsFragment
}
