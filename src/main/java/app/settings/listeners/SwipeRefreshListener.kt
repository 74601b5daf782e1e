/*
 * Handles a pull-to-refresh gesture by saving the pull-to-refresh flag to app preferences, ending
 * the spinner and enabling pull-to-refresh on the view model.
 */
package app.settings.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.prefs.AppPrefs
import settings.AddChildHostFragment
import app.ui.listeners2.BaseClickListener

class SwipeRefreshListener(private val fragment: AddChildHostFragment) : BaseClickListener(),
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        if (fragment.isAdded) {
            // The preference write happens before the UI and view model change, so it is stored
            // even if the view contract is gone.
            AppPrefs.getInstance().edit(PullToRefreshPreferenceEditor)

            val layout = fragment.viewContract?.getSwipeRefresh()

            // The spinner is stopped right away; no reload is started from here.
            layout?.setRefreshing(false)

            fragment.viewModel.isPullToRefreshEnabled = true
        }
    }
}
