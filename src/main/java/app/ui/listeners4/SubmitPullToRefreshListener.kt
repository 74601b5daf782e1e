/*
 * On pull-to-refresh, marks the gesture as used in app preferences, clears the refresh spinner and
 * enables the events repository when one exists. A null schoolView skips all of it.
 */
package app.ui.listeners4

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.prefs.AppPrefs
import app.screen.WorksetTeacherView
import app.ui.listeners2.BaseClickListener

class SubmitPullToRefreshListener(
        fragment: WorksetTeacherView
) : BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {
    private val fragment: WorksetTeacherView = fragment

    override fun onRefresh() {
        fragment.schoolView ?: return

        AppPrefs.getInstance().edit {
            putBoolean("ability_pull_to_refresh", true)
        }

        val panel = fragment.reasonsRepository
        panel?.refreshLayout?.isRefreshing = false

        val repository = fragment.eventsRepository
        repository?.setEnabled(true)
    }
}
