/*
 * Passes each checked-state change of a compound button, together with item.extract(), to
 * showModel on the events repository.
 */
package app.ui.listeners4

import android.widget.CompoundButton
import app.screen.WorksetSubmissionView
import app.ui.listeners2.BaseClickListener
import app.workset.models.ToDoListItemModel

class ItemCheckedChangeListener(
    private val fragment: WorksetSubmissionView,
    private val item: ToDoListItemModel
) : BaseClickListener(), CompoundButton.OnCheckedChangeListener {

    /**
     * This also fires for checked changes made in code, not only for user taps.
     */
    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        fragment.getEventsRepository()
            .showModel(item.extract(), isChecked)
    }

}
