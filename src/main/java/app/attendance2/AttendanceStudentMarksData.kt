package app.attendance2

import app.model.ListItem

/**
 * Groups a student's marks with the mark definitions for a single list row; the lists are untyped.
 */
class AttendanceStudentMarksData(
        val attendanceStudentMarks: List<*>,
        val attendanceMarks: List<*>) : ListItem()
