/*
 * Pairs student marks with the mark list; StudentMarksLoader returns this both from the database
 * and after a successful fetch.
 */
package app.attendance3

import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.db.entities.AttendanceStudentMark

data class AttendanceStudentMarksAggregate(
    val attendanceStudentMarks: List<AttendanceStudentMark>,
    val attendanceMarks: List<AttendanceMark>
)
