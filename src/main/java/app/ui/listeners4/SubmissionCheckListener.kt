/*
 * Clicking a submission row brings the submissions view in line with the adapter's multiple-choice
 * state for that row. The row is found by scanning the adapter for the item whose model id equals
 * this listener's model id. A checked row is selected and clears the select-all toggle, an
 * unchecked row is deselected, and the view is then told the selection changed.
 */
package app.ui.listeners4

import android.view.View
import adapter2.FilterableAdapter
import app.screen.WorksetTeacherDetailsView as OptionFragment
import app.ui.listeners2.BaseClickListener
import choicemodes.MultipleChoiceMode
import uk.co.pelrevan.android.models.SubmissionWrapper

/**
 * Handles submission selection click events
 */
internal class SubmissionCheckListener(
    private val fragment: OptionFragment, private val model: SubmissionWrapper
) : BaseClickListener(), View.OnClickListener {

	override fun onClick(v: View) {
		val host = fragment.schoolView
		val submissionsView = fragment.reasonsRepository
		if (host == null || submissionsView == null) return

        val rv = submissionsView.recyclerView
        val adapter = rv?.adapter
        val filterableAdapter = adapter as? FilterableAdapter
        if (filterableAdapter != null) {
            val size = filterableAdapter.itemCount
            // Every scanned item is cast to SubmissionWrapper, and the scan stops at the first
            // matching id. A match at index 3, for example, reads checked position 3.
            for (index in 0 until size) {
                val item = filterableAdapter.itemAt(index)
                val submission = (item as SubmissionWrapper).model
                if (submission?.id != model.id) continue

                (filterableAdapter.choiceMode as? MultipleChoiceMode)?.checkedItems?.let { positions ->
                    if (positions[index]) {
                        submissionsView.selectSubmission(item)
                        // Selecting a single row while select-all is on turns the toggle off with
                        // its listener detached, so no select-all change fires. A fresh
                        // SelectAllCheckListener is then attached.
                        submissionsView.selectedToggle?.let {
                            if (it.isChecked) {
                                submissionsView.selectedToggle?.setOnCheckedChangeListener(null)
                                submissionsView.selectedToggle?.isChecked = false
                                submissionsView.selectedToggle?.setOnCheckedChangeListener(SelectAllCheckListener(fragment))
                            }
                        }
                    } else submissionsView.deselectSubmission(item)
                }
                break
            }
            // This is called whenever the adapter is a FilterableAdapter, even when no row
            // matched.
            submissionsView.notifySelectionChanged()
        }
	}
}
