/*
 * Handles a pull-to-refresh gesture while schoolView is non-null. It stores true under
 * ability_pull_to_refresh in the preference store, switches off the refreshing indicator, and then
 * calls reload(true) on eventsRepository.
 */
package app.ui.listeners4

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.prefs.AppPrefs
import app.screen.WorksetSubmissionView as RepeatFragment
import app.ui.listeners2.BaseClickListener

class PullToRefreshListener2(private val fragment: RepeatFragment) : BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        if (fragment.schoolView != null) {
            // mark that this refresh came from pull to refresh
            AppPrefs.getPreferenceStore().edit {
                putBoolean("ability_pull_to_refresh", true)
            }

            // clear visuals
            fragment.reasonsRepository?.refreshLayout?.isRefreshing = false

            // invoke repository
            fragment.eventsRepository.reload(true)
        }
    }

}
