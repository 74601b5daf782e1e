/*
 * On a swipe-down, and only while the fragment is attached, it records pull-to-refresh use. It
 * hides the spinner held by reasonsRepository and reloads through eventsRepository, so the
 * indicator and the load come from different objects.
 */
package kudos.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener
import com.priritec.kudos.ui.fragments.KudosFragmentSecondary

class BreakdownPullToRefreshListener(private val fragment: KudosFragmentSecondary) : BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        if (fragment.isAdded) {
            AppPrefs.getInstance().edit {
              putBoolean("ability_pull_to_refresh", true)
            }
            fragment.reasonsRepository?.swipeRefreshLayout?.isRefreshing = false
            fragment.eventsRepository.loadData(true)
        }
    }
}
