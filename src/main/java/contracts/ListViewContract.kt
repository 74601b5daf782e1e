package contracts

import app.base.ContentViewProvider
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * The student management list's view (app.invite.ui.BadgesFragment) as its presenter, fragment
 * and pull-to-refresh listener use it; the presenter observes the view model with it as the
 * lifecycle owner. setRefreshing and setItems are the presenter's names for setLoading and showData.
 */
interface ListViewContract : ContentViewProvider {

    /** Builds the list, its pull-to-refresh layout and the add button. */
    fun bindViews()

    fun showData(data: ArrayList<*>, silent: Boolean)

    fun setLoading(loading: Boolean)

    fun handleResult(resultCode: String)

    fun getSwipeRefresh(): SwitchableSwipeRefreshLayout?

    fun showError(error: String)

    fun setRefreshing(refreshing: Boolean) = setLoading(refreshing)

    fun setItems(items: ArrayList<*>, showPlaceholder: Boolean) = showData(items, showPlaceholder)
}
