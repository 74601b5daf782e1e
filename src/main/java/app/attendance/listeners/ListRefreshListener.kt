/*
 * Handles pull-to-refresh on the mark list by recording the gesture in preferences and then
 * re-running the fragment's loader with the presenter's current flags.
 */
package app.attendance.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.attendance.fragments.MarkFragment
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener

class ListRefreshListener(
    private val fragment: MarkFragment,
) : BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // A detached fragment gets no preference write and no retry.
        if (!fragment.isAdded) return

        AppPrefs.getInstance().edit {
            putBoolean("ability_pull_to_refresh", true)
        }
        val hasStudents = fragment.presenter.isLoading
        val hasMarks = fragment.presenter.isEmpty
        val isSyncPending = fragment.presenter.isEditable
        // Arguments are positional: true, then isLoading, isEmpty and isEditable in that order.
        fragment.loader.retry(true, hasStudents, hasMarks, isSyncPending)
    }
}
