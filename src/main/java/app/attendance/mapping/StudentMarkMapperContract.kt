package app.attendance.mapping

import app.attendance.AttendanceMarkItem2
import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.db.entities.AttendanceStudentMark

/**
 * Turns a student's marks, with the school's attendance codes, into the rows of the mark list.
 */
interface StudentMarkMapperContract {

    fun map(
        attendanceMarkList: List<AttendanceMark>,
        attendanceStudentMarkList: List<AttendanceStudentMark>
    ): List<AttendanceMarkItem2>
}
