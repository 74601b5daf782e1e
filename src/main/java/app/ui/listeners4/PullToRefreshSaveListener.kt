package app.ui.listeners4

import app.prefs.AppPrefs
import app.screen.WorksetTeacherDetailsView as OptionFragment
import app.ui.listeners2.BaseClickListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class PullToRefreshSaveListener(private val fragment: OptionFragment) : BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        if (fragment.schoolView != null) {
            // mark that this refresh came from pull to refresh
            AppPrefs.getPreferenceStore()?.apply {
                val editor = editor
                if (editor != null) {
                    editor.putBoolean("ability_pull_to_refresh", true)
                    editor.apply()
                }
            }

            // clear visuals
            fragment.reasonsRepository?.setRefreshing(false)

            // refresh only when there is an assignment and no refresh is pending
            if (fragment.eventsRepository.getAssignment() != null && !fragment.eventsRepository.isRefreshing())
                // A refresh is requested only when an assignment exists and no refresh is already
                // pending, so a pull on an empty screen does nothing more than disable the refresh
                // layout.
                fragment.eventsRepository.onRefresh(true)
        }
    }

}
