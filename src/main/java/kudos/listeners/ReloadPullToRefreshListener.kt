/*
 * On a swipe-down, records pull-to-refresh use, clears the load-more state and reloads with the
 * flag true. It neither checks attachment nor touches the spinner.
 */
package kudos.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.kudos.args.PraiseFragment
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener

class ReloadPullToRefreshListener(private val fragment: PraiseFragment) : BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        AppPrefs.getInstance().edit {
            putBoolean("ability_pull_to_refresh", true)
        }
        fragment.behaviour().setLoadingMore(false)
        fragment.behaviour().loadData(true)
    }
}
