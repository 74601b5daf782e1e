package app.attendance3

/**
 * Today's student marks together with the mark definitions for one student.
 */
data class AttendanceStudentMarksAggregate(
    val attendanceStudentMarks: List<Any>,
    val attendanceMarks: List<Any>
)
