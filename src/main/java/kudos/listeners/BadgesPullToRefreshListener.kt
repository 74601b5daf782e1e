/*
 * On a swipe-down, and only while the fragment is attached, it records that pull-to-refresh was
 * used, stops the spinner at once and reloads through the behaviour with the flag true.
 */
package kudos.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.kudos.args.KudosTabFragment
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener

class BadgesPullToRefreshListener(private val fragment: KudosTabFragment) : BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {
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
