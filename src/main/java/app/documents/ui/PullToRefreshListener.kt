/*
 * Swipe-to-refresh handler that records in the analytics preferences that pull-to-refresh was
 * used. It then asks the view model to reload with the presenter's current search visibility and
 * query.
 */
package app.documents.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.prefs.AppPrefs
import app.documents4.DocumentListContract
import app.ui.listeners2.BaseClickListener

class PullToRefreshListener(private val fragment: DocumentListContract) : BaseClickListener(),
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        AppPrefs.analytics().edit { putBoolean("ability_pull_to_refresh", true) }
        fragment.viewModel.retry(fragment.presenter.isSearchVisible, fragment.presenter.query, true)
    }
}
