package kudos.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.kudos.args.HostFragment
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener

/*
 * Pull to refresh functionality
 *
 * This stores that the pull to refresh has been used, hides the refresh indicator of the
 * SwipeRefreshLayout and triggers the refresh of the data.
 */

class PullToRefreshListener(
    private val fragment: HostFragment
): BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {

    //region Listeners
    // These are the listener override methods
    override fun onRefresh() {
        // Nothing is stored or refreshed once the fragment has been detached.
        if (fragment.isAdded) {
            // This flag records that pull to refresh has been used at least once; it is never set
            // back to false here.
            AppPrefs.getInstance().edit { putBoolean("ability_pull_to_refresh", true) }
            // The spinner is cleared straight away, so the layout's own indicator is not left
            // showing while the data reloads.
            fragment.viewContract?.swipeRefreshLayout?.let { layout ->
                layout.isRefreshing = false
            }

            fragment.presenter.refresh()
        }
    }
    //endregion Listeners
}
