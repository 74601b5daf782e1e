package app.kudos

import app.base.ContentViewProvider
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * Leaderboard view: the ranked list of one tab, its search and loading states.
 */
interface LeaderboardView : ContentViewProvider {

    /** Builds the screen's views. */
    fun buildView()

    fun setSearchQuery(query: String?)

    fun setLoading(loading: Boolean)

    fun setSearchVisible(visible: Boolean)

    /** Selects the tab at [count] and shows its ranking. */
    fun showCount(count: Int)

    fun showError(resultCode: String)

    val swipeRefreshLayout: SwitchableSwipeRefreshLayout?

    fun showLeaderboard(students: ArrayList<KudosClassStudent>, position: Int, userId: Long, canAppend: Boolean)
}
