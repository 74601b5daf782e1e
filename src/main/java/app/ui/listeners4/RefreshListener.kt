/*
 * On pull to refresh, this stores true under ability_pull_to_refresh, stops the refresh spinner at
 * once and enables the events repository. All three happen only while the fragment has a school
 * view.
 */
package app.ui.listeners4

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.DiscussionFragmentComponent

/**
 * Handles pull -> refresh events
 */
internal class RefreshListener(private val fragment: DiscussionFragmentComponent) : BaseClickListener(),
        SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        if (fragment.schoolView != null) {
            AppPrefs.preferences.edit { putBoolean("ability_pull_to_refresh", true) }
            fragment.reasonsRepository?.refreshLayout?.isRefreshing = false
            fragment.eventsRepository.setEnabled(true)
        }
    }
}
