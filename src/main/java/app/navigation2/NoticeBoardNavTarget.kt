/*
 * Wraps a NoticeBoardFragmentIntent as a destination: account builds the directions to the notice
 * board fragment from it, position gives its destination id, and updateMode returns the given
 * mode.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardFragmentIntent

internal class NoticeBoardNavTarget(
    private val fragmentIntent: NoticeBoardFragmentIntent,
    private val navType: FeedUpdateMode
): FragmentIntentDestination(fragmentIntent) {
    override val updateMode: FeedUpdateMode get() = navType
    override val account: NavDirections get() = MainNavigationDirections.toNoticeBoardFragment(fragmentIntent)
    override val position: Int get() = IdRes.noticeBoardDestination
}
