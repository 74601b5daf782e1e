/*
 * On a swipe-down, and only while the host fragment is attached, it records pull-to-refresh use.
 * It hides the spinner held by reasonsRepository, if present, and reloads through
 * eventsRepository.
 */
package kudos.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener
import com.priritec.kudos.ui.fragments.KudosFragmentHost

class KudosPullToRefreshListener(private val fragment: KudosFragmentHost) : BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {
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
