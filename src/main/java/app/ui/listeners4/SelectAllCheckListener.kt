/*
 * Reacts to the select-all checkbox by passing every row of the recycler's filterable adapter
 * through the reasons repository, then updating the selection once.
 */
package app.ui.listeners4

import android.widget.CompoundButton
import adapter2.FilterableAdapter
import app.model2.SubmissionRow
import app.screen.WorksetTeacherDetailsView
import app.ui.listeners2.BaseClickListener

/**
 * Applied to the select all checkbox and selects or deselects all views
 */
class SelectAllCheckListener(private val fragment: WorksetTeacherDetailsView): BaseClickListener(), CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val component = fragment.schoolView ?: return
        val repository = fragment.reasonsRepository ?: return
        // The handler stops when there is no recycler, no adapter, or an adapter that is not a
        // FilterableAdapter.
        val adapter = repository.recyclerView?.adapter as? FilterableAdapter ?: return
        val count = adapter.itemCount
        // activate
        if (isChecked) {
            for (i in 0 until count) {
                // Rows that are not a SubmissionRow reach selectItem as null, and deselectItem
                // below treats them the same way.
                repository.selectItem(adapter.getItem(i) as? SubmissionRow)
            }
            // deactivate
        } else {
            for (i in 0 until count) {
                repository.deselectItem(adapter.getItem(i) as? SubmissionRow)
            }
        }
        // This is called once after the loop rather than for each row, including when the adapter
        // holds zero items.
        repository.updateSelection()
    }
}
