/*
 * On a swipe-down, and only while the fragment is attached, it records pull-to-refresh use. It
 * stops the binding's spinner at once and reloads through the behaviour with the flag true.
 */
package kudos.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.kudos.args.KudosItemFragment
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener

class StudentsPullToRefreshListener(private val fragment: KudosItemFragment) : BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {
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
