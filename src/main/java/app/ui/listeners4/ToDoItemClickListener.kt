/*
 * Click handler bound to one to-do list item model that shows the model's wrapped item through the
 * fragment's reasons repository.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetSubmissionView
import app.ui.listeners2.BaseClickListener
import app.workset.models.ToDoListItemModel

class ToDoItemClickListener(private val fragment: WorksetSubmissionView,
                            private val model: ToDoListItemModel): BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        // The item is shown only when the fragment is added, the model's item is non-null and a
        // repository exists.
        if (!fragment.isAdded) return
        val toDoItem = model.model ?: return
        val repository = fragment.reasonsRepository ?: return
        repository.showToDoItem(toDoItem)
    }
}
