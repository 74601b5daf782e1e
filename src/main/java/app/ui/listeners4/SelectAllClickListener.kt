/*
 * Toggles the select-all box. When it is checked, the box is unchecked; otherwise every adapter
 * item is passed to the panel's select, followed by one refreshSelection.
 */
package app.ui.listeners4

import android.view.View
import app.model2.SubmissionRow
import adapter2.FilterableAdapter
import app.screen.WorksetTeacherDetailsView
import app.ui.listeners2.BaseClickListener

class SelectAllClickListener(
        fragment: WorksetTeacherDetailsView
) : BaseClickListener(), View.OnClickListener {

    private val fragment: WorksetTeacherDetailsView = fragment

    override fun onClick(v: View) {
        fragment.schoolView ?: return

        val panel = fragment.reasonsRepository
        if (panel?.selectAllCheckBox?.isChecked == true) {
            // This branch only clears the box, and no select or refreshSelection call is made
            // here.
            panel.selectAllCheckBox?.isChecked = false

        } else {
            // If the adapter is not a FilterableAdapter, nothing is selected and refreshSelection
            // is never called.
            val adapter = (panel?.recyclerView?.adapter as? FilterableAdapter<*, *>) ?: return
            val itemCount = adapter.itemCount
            for(i in 0 until itemCount) {
                val item = adapter.getItem(i)
                // Items that are not a SubmissionRow reach select as null.
                fragment.reasonsRepository?.select(item as? SubmissionRow)
            }

            fragment.reasonsRepository?.refreshSelection()
        }
    }
}
