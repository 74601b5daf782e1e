package attendancemodels

import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.db.entities.AttendanceStudentMark

/**
 * What a student's mark list shows: today's marks, the school's attendance codes they are read
 * with, whether the list is built anew and whether a load runs.
 */
class AttendanceStudentMarksState(
    val attendanceStudentMarkList: List<AttendanceStudentMark>,
    val attendanceMarkList: List<AttendanceMark>,
    /** Whether the list is built anew (the first state after a load). */
    val clearDiff: Boolean,
    /** Whether a load runs. */
    val isCanEdit: Boolean
)
