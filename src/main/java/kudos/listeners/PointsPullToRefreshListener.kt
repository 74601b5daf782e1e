/*
 * On a swipe-down, and only while the TabHost is attached, it stores the pull-to-refresh
 * preference flag. It clears the binding's spinner if there is a binding and reloads through the
 * behaviour with the flag true.
 */
package kudos.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.kudos.args.TabHost
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener

class PointsPullToRefreshListener(private val fragment: TabHost) : BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        if (fragment.isAdded) {
            AppPrefs.getInstance().edit {
                putBoolean("ability_pull_to_refresh", true)
            }
            fragment.binding()?.swipeRefreshLayout?.isRefreshing = false
            fragment.behaviour().loadData(true)
        }
    }
}
