/*
 * Handles a pull-to-refresh on the notification list. It sets the "ability_pull_to_refresh"
 * preference, stops the spinner at once, and asks the view model to retry with the current
 * call-alerts setting.
 */
package app.ui.notifications

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.notifications.NotificationCentreFragmentContract
import app.ui.listeners2.BaseClickListener
import app.prefs.AppPrefs

class RefreshListener(
    private val fragment: NotificationCentreFragmentContract
) :
    BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {

        // Without a SchoolView the preference is not written and no retry happens.
        fragment.getSchoolView() ?: return
        AppPrefs.getInstance()?.getEditor()?.apply {
            putBoolean("ability_pull_to_refresh", true)
            apply()
        }
        // The spinner is cleared before the retry starts, so it does not show the retry's
        // progress.
        fragment.getDetailState()?.refreshLayout?.setRefreshing(false)
        fragment.getViewModel().retry(fragment.getListState().isCallAlertsEnabled, true)
    }
}
