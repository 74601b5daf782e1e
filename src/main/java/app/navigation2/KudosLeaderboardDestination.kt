/*
 * Maps a kudos-leaderboard fragment intent to a navigation destination; the superclass receives
 * the same intent, and the update mode is returned exactly as supplied.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.KudosLeaderboardFragmentIntent

class KudosLeaderboardDestination(
    private val fragmentIntent: KudosLeaderboardFragmentIntent,
    private val navType: FeedUpdateMode,
) : FragmentIntentDestination(fragmentIntent) {
    /**
     * Built on every read from the wrapped intent rather than cached.
     */
    override val account: NavDirections
        get() = MainNavigationDirections.toKudosLeaderboardFragment(fragmentIntent)
    override val position: Int
        get() = IdRes.kudosLeaderboardFragment
    override val updateMode: FeedUpdateMode
        get() = navType
}
