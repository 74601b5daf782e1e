/*
 * Handles pull-to-refresh on the statistics screen by recording that the gesture has been used,
 * stopping the spinner at once and asking the presenter to show content.
 */
package app.attendance.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.attendance.fragments.StatisticsFragment
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener

class ContentRefreshListener(
    private val fragment: StatisticsFragment,
) : BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // A detached fragment is skipped entirely, so no preference is written and the spinner is
        // left as it is.
        if (!fragment.isAdded) return

        AppPrefs.getInstance().edit {
            putBoolean("ability_pull_to_refresh", true)
        }
        fragment.statisticsView?.refreshLayout?.isRefreshing = false
        fragment.presenter.setContentVisible(true)
    }
}
