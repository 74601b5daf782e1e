/*
 * Puts the register's marks view into comment text area mode when clicked, passing false through
 * to setMode unchanged.
 */
package app.attendance.listeners

import android.view.View
import app.attendance.fragments.RegisterFragment
import app.attendance.ui2.AttendanceMarksView
import app.ui.listeners2.BaseClickListener

class CommentClickListener(
    private val fragment: RegisterFragment,
) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        fragment.marksView.setMode(AttendanceMarksView.MarkMode.COMMENT_TEXT_AREA, false)
    }
}
