package app.attendance

import app.navigation2.MarksVisibilityArgs
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceStudentMarkListFragmentIntent

/**
 * The attendance screen's marks tab for the student [value]: the lesson and session marks shown
 * unless the school hides them.
 */
class StudentAttendanceCode(
    value: Long,
    val isLessonMarksHidden: Boolean,
    val isSessionMarksHidden: Boolean,
    val isShowMarks: Boolean
) : AttendanceCode(value) {

    override fun getCode(): Int = R.string.attendance_tab_marks

    /** The intent the tab's page, the student's mark list, is opened with. */
    val student: AttendanceStudentMarkListFragmentIntent
        get() = AttendanceStudentMarkListFragmentIntent(
            MarksVisibilityArgs(value, isLessonMarksHidden, isSessionMarksHidden, isShowMarks)
        )
}
