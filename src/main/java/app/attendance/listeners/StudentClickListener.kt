/*
 * Tapping a student row passes that row's extracted student to the marks view's markStudent,
 * unless the fragment has lost its context.
 */
package app.attendance.listeners

import android.view.View
import app.attendance.AttendanceRegisterItem
import app.attendance.fragments.RegisterFragment
import app.ui.listeners2.BaseClickListener

class StudentClickListener(
    private val fragment: RegisterFragment,
    private val model: AttendanceRegisterItem,
) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.context == null) return

        fragment.marksView.markStudent(model.extract())
    }
}
