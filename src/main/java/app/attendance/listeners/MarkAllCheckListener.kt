/*
 * Reacts to the mark-all toggle on the register screen. With filter text present, checking gives
 * the selected mark to every unmarked student, and unchecking removes it from selected students
 * who hold it. Both changes go through applyMark with student ids. With no filter text, the toggle
 * only shows the registers.
 */
package app.attendance.listeners

import android.widget.CompoundButton
import app.attendance.fragments.RegisterFragment
import app.ui.listeners2.BaseClickListener

class MarkAllCheckListener(
    private val fragment: RegisterFragment,
) : BaseClickListener(), CompoundButton.OnCheckedChangeListener {
    /**
     * Nothing changes when the student list is null, no student qualifies or no mark is selected.
     */
    private fun applyBulkMark(isChecked: Boolean) {
        if (isChecked) {
            // Apply the selected mark to all unmarked students.
            val ps = fragment.marksView.getStudents()
                ?.filter { it.mark.isNullOrBlank() || it.mark == "-" }
                ?.map { it.id }
            if (!ps.isNullOrEmpty()) {
                val selectedMark = fragment.marksView.selectedMark
                if (selectedMark != null) {
                    fragment.marksView.applyMark(ps, selectedMark.mark)
                }
            }
        } else {
            // Clear the selected mark from all students having it as long as they match
            // one of the selected IDs.
            val selectedMark = fragment.marksView.selectedMark
            if (selectedMark != null) {
                val selectedIds = fragment.marksView.selectedIds
                if (selectedIds.isNotEmpty()) {
                    // Only students that are both in selectedIds and hold exactly the selected
                    // mark are cleared.
                    val ps = fragment.marksView.getStudents()
                        ?.filter { selectedIds.contains(it.id) && it.mark == selectedMark.mark }
                        ?.map { it.id }
                    if (!ps.isNullOrEmpty()) {
                        // An empty string is the value written to clear a mark.
                        fragment.marksView.applyMark(ps, "")
                    }
                }
            }
        }
    }

    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        // Bulk marking runs only while filter text is entered.
        if (fragment.marksView.filterText.isNotEmpty()) {
            applyBulkMark(isChecked)
        } else {
            fragment.registersView?.showRegisters()
        }
    }
}
