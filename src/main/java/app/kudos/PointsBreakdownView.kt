/*
 * View side of the points breakdown: shows a paged list of student praises, the selected tab, and
 * loading and error states.
 */
package app.kudos

import androidx.paging.PagedList
import uk.co.pelrevan.android.db.entities.StudentPraise
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

import app.base.ContentViewProvider

/**
 * Points breakdown view contract; showCount takes an int.
 */
interface PointsBreakdownView : ContentViewProvider {

    fun setLoading(loading: Boolean)

    fun showPoints(points: PagedList<StudentPraise>?, animate: Boolean)

    fun showCount(position: Int)

    fun showError(resultCode: String)

    /**
     * Nullable, so callers must handle a missing refresh layout.
     */
    val swipeRefreshLayout: SwitchableSwipeRefreshLayout?

    fun hideContent()
}
