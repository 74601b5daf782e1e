/*
 * On pull-to-refresh, records that the gesture was used and disables the panel. It re-enables the
 * events repository only when that repository has a workset item and is not empty.
 */
package app.ui.listeners4

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent

class WorksetPullToRefreshListener(
        fragment: WorksetDetailsFragmentComponent
) : BaseClickListener(), SwipeRefreshLayout.OnRefreshListener {

    private val fragment: WorksetDetailsFragmentComponent = fragment

    override fun onRefresh() {
        fragment.schoolView ?: return

        AppPrefs.getInstance().edit {
            putBoolean("ability_pull_to_refresh", true)
        }

        val panel = fragment.reasonsRepository
        panel?.setEnabled(false)

        // With no worksetItem, or with an empty repository, the panel stays disabled and the
        // repository is left as it was.
        if (fragment.eventsRepository.worksetItem != null && !fragment.eventsRepository.isEmpty) {
            fragment.eventsRepository.setEnabled(true)
        }
    }
}
