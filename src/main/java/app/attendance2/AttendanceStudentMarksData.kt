package app.attendance2

import app.model.ListItem
import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.db.entities.AttendanceStudentMark

/**
 * Groups a student's marks with the mark definitions for a single list row.
 */
class AttendanceStudentMarksData(
        val attendanceStudentMarks: List<AttendanceStudentMark>,
        val attendanceMarks: List<AttendanceMark>) : ListItem()
