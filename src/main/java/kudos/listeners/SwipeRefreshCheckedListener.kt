/*
 * Handles a swipe-down only while the fragment has a root view. It records pull-to-refresh use,
 * clears the load-more state, then reloads.
 */
package kudos.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.kudos.args.KudosFragment
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener

class SwipeRefreshCheckedListener(private val fragment: KudosFragment) : BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.rootView()?.let {
            AppPrefs.getInstance().edit {
                putBoolean("ability_pull_to_refresh", true)
            }
            fragment.behaviour().setLoadingMore(false)

            // This avoids starting a second load while one is already running; the spinner is not
            // cleared in this listener.
            if (!fragment.behaviour().isLoading()) {
                fragment.behaviour().loadData(true)
            }
        }
    }
}
