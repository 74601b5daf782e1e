/*
 * Discards the pending selection for a to-do item, rebuilds the options menu and shows the item
 * again through getReasonsRepository with the current date-filter setting.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetSubmissionView
import app.ui.listeners2.BaseClickListener
import app.workset.models.ToDoListItemModel

class ResetClickListener(
    private val fragment: WorksetSubmissionView,
    private val item: ToDoListItemModel
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        fragment.getEventsRepository()
            .selection = null
        fragment.getEventsRepository()
            .setUpdatePending(false)
        (fragment.context as? android.app.Activity)?.invalidateOptionsMenu()
        fragment.schoolView?.run {
            fragment.getReasonsRepository()?.showItem(
                fragment.getEventsRepository().dataAccessId,
                item,
                fragment.getEventsRepository().isDateFiltered
            )
        }
    }
}
