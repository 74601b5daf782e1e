/*
 * Pairs each student mark with a MarkMeaning found from the mark definitions; the output keeps the
 * order and size of the student mark list.
 */
package app.attendance.mapping

import app.attendance.AttendanceMarkItem2
import app.attendance.MarkMeaning
import app.attendance.fragments.MarkFragment
import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.db.entities.AttendanceStudentMark

class StudentMarkMapper(
    private val fragment: MarkFragment
) : StudentMarkMapperContract {

    /**
     * Takes the first definition with an equal mark; if none matches, parse receives null.
     */
    private fun findMeaning(mark: String?, marks: List<AttendanceMark>): MarkMeaning {
        return MarkMeaning.parse(
            marks.firstOrNull { item ->
                item.mark == mark
            }?.meaningType
        )
    }

    override fun map(
        attendanceMarkList: List<AttendanceMark>,
        attendanceStudentMarkList: List<AttendanceStudentMark>
    ): List<AttendanceMarkItem2> {
        return attendanceStudentMarkList.map { studentMark ->
            AttendanceMarkItem2(
                studentMark,
                findMeaning(
                    studentMark.mark,
                    attendanceMarkList
                )
            )
        }
    }
}
