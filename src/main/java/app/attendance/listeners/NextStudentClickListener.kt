/*
 * On click, writes the default mark for the marks view's registerId, then hands the view's
 * selected student to markStudent.
 */
package app.attendance.listeners

import android.view.View
import app.attendance.fragments.RegisterFragment
import app.ui.listeners2.BaseClickListener

class NextStudentClickListener(
    private val fragment: RegisterFragment,
) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val registerId = fragment.marksView.registerId
        val item = fragment.marksView.getDefaultMarkForStudent(registerId)
        // A zero id or a missing default mark leaves everything unchanged, including the selected
        // student.
        if (registerId != 0L && item != null) {
            // Apply the selected mark.
            fragment.marksView.applyMark(listOf(registerId), item.mark)

            val student = fragment.marksView.selectedStudent
            if (student != null) {
                fragment.marksView.markStudent(student)
            }
        }
    }
}
