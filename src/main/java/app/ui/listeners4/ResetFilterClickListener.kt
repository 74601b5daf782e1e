/*
 * Clears the selected filter, marks filtering inactive, refreshes the options menu and redisplays
 * the item for the model; unlike most listeners here, it does not check for a host view.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetSubmissionView
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.ui.adapters.models.AssignmentAdapterModel

class ResetFilterClickListener(private val fragment: WorksetSubmissionView, private val model: AssignmentAdapterModel) :
    BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        this.fragment.getEventsRepository().setSelectedFilter(null)
        this.fragment.getEventsRepository().setFilterActive(false)
        (this.fragment.context as? android.app.Activity)?.invalidateOptionsMenu()
        // filterState() is read after the reset, so showItem receives the cleared state.
        this.fragment.getReasonsRepository()?.showItem(
            this.fragment.getEventsRepository().dataAccessId,
            this.model,
            this.fragment.getEventsRepository().filterState()
        )
    }
}
