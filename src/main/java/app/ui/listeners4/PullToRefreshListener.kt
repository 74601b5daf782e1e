/*
 * On a pull-to-refresh gesture, records in app preferences that the gesture has been used, stops
 * the refresh spinner and enables the events repository. All three steps are skipped once
 * schoolView is null.
 */
package app.ui.listeners4

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.prefs.AppPrefs
import app.screen.InsightDetailsView
import app.ui.listeners2.BaseClickListener

class PullToRefreshListener(
        fragment: InsightDetailsView
) : BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {
    private val fragment: InsightDetailsView = fragment

    override fun onRefresh() {
        fragment.schoolView ?: return

        AppPrefs.getInstance().edit {
            putBoolean("ability_pull_to_refresh", true)
        }

        val panel = fragment.reasonsRepository
        panel?.refreshLayout?.isRefreshing = false

        fragment.eventsRepository.setEnabled(true)
    }
}
