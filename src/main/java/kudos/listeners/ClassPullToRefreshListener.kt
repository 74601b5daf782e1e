/*
 * On a swipe-down, and only while the ListHost is attached, it stores the pull-to-refresh
 * preference flag. It clears the binding's spinner if there is a binding, then reloads through the
 * behaviour.
 */
package kudos.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.kudos.args.ListHost
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener

class ClassPullToRefreshListener(private val fragment: ListHost) : BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {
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
