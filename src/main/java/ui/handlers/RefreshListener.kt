/*
 * On a swipe-to-refresh, records in app preferences that pull-to-refresh was used, then asks the
 * host's pages to retry with true.
 */
package ui.handlers

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dordenex.BookingsHost
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener

class RefreshListener(private val fragment: BookingsHost) : BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        AppPrefs.getInstance().applyEdit { putBoolean("ability_pull_to_refresh", true) }
        fragment.pages.retry(true)
    }
}
