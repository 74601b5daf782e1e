/*
 * Drives the attendance screen's options menu. It inflates the menu and shows the save item only
 * in auto mode. On save it sends either the whole register or one student's note to the fragment's
 * view model, depending on the marks view's mode. updateMenu caches the save item so that
 * setSaveEnabled can toggle it later, and clearMenuItem drops that reference.
 */
package attendance.menu

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import app.attendance.ui2.AttendanceMarksView.MarkMode
import app.attendance3.AttendanceRegisterUpdate
import attendanceres.AttendanceIds
import attendanceres.AttendanceMenus
import app.attendance.fragments.RegisterFragment
import app.menu.MenuCallbacks

/**
 * Attendance menu/action bar callbacks for RegisterFragment.
 * Handles inflation, updating, and menu item selection for the attendance screen.
 */
class AttendanceMenuHandler(private val fragment: RegisterFragment) : MenuCallbacks {

    /**
     * Null until updateMenu runs and again after clearMenuItem; setSaveEnabled does nothing while
     * it is null.
     */
    private var menuItem: MenuItem? = null

    override fun createMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(AttendanceMenus.attendanceMenu, menu)
    }

    override fun updateMenu(menu: Menu, isInAutoMode: Boolean) {
        menuItem = menu.findItem(AttendanceIds.saveMenuItem)
        menuItem?.let { setItemVisible(it, isInAutoMode) }
    }

    /**
     * The parameter shadows the cached field. The save id is consumed with true in every mark
     * mode, even when nothing is saved; any other id returns false so other handlers can take it.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId
        if (id == AttendanceIds.saveMenuItem) {
            val marks = fragment.marksView
            when (marks.markMode) {
                MarkMode.DEFAULT -> {
                    val students = marks.getStudents()?.map { student ->
                        AttendanceRegisterUpdate(student.id, student.mark, student.notes, student.lateMinutes, student.studentId)
                    }
                    // A null or empty student list sends no save request.
                    if (!students.isNullOrEmpty()) {
                        fragment.viewModel.saveAttendanceRegisters(
                            marks.dataAccessId,
                            students,
                            marks.getClassGroupId(),
                            marks.getDate(),
                            marks.comment,
                            marks.filterText
                        )
                    }
                }
                MarkMode.COMMENT_TEXT_AREA -> {
                    // Picks the student whose id equals the marks view's registerId. If none
                    // matches, no note is sent, but the mode is still reset below.
                    val student = marks.getStudents()?.find { it.id == marks.registerId }
                    if (student != null) {
                        fragment.viewModel.addNote(
                            marks.dataAccessId,
                            student.id,
                            marks.getClassGroupId(),
                            marks.getDate(),
                            marks.comment,
                            marks.filterText,
                            student.mark?.takeIf { it.isNotEmpty() },
                            student.lateMinutes,
                            fragment.registersView?.searchInput?.text?.toString() ?: ""
                        )
                    }
                    // Runs whether or not a note was sent, so leaving the comment area always
                    // returns the view to DEFAULT with its marks cleared.
                    marks.setMode(MarkMode.DEFAULT, false)
                    marks.clearMarks()
                }
                else -> {}
            }
            return true
        }
        return false
    }

    /**
     * Clears the menu item reference.
     */
    fun clearMenuItem() {
        menuItem = null
    }

    /**
     * Sets the save menu item's enabled state.
     */
    fun setSaveEnabled(enabled: Boolean) {
        menuItem?.isEnabled = enabled
    }

    private fun setItemVisible(item: MenuItem, visible: Boolean) {
        item.isVisible = visible
    }
}
