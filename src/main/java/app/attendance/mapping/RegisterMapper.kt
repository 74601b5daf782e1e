package app.attendance.mapping

import app.attendance.AttendanceRegisterItem
import com.priritec.attendance.ui.fragments.models.data.AttendanceMarkItem
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegisterStudent

/**
 * Turns a register's students into the rows the register view lists.
 */
interface RegisterMapper {

    fun map(
        items: List<AttendanceRegisterStudent>,
        editedStudentIds: List<Long>,
        attendanceMarks: List<AttendanceMarkItem>,
        query: String?
    ): List<AttendanceRegisterItem>
}
