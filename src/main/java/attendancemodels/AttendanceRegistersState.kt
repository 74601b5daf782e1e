package attendancemodels

import app.attendance.ui2.AttendanceMarksView
import com.priritec.attendance.ui.fragments.models.data.AttendanceMarkItem
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegisterOptionItem
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegisterStudent

/**
 * What the register view shows: the students under the gender filter, the ids of those whose mark
 * was changed, the marks and register options offered, the selected student and register type,
 * and the state of the mark controls.
 */
class AttendanceRegistersState(
    val students: List<AttendanceRegisterStudent>,
    val selectedIds: List<Long>,
    /** Whether the list is refilled, rather than only its selection updated. */
    val resetList: Boolean,
    val marks: List<AttendanceMarkItem>,
    val options: List<AttendanceRegisterOptionItem>,
    val selectedId: Long,
    val selectedOptionKey: String,
    val gender: AttendanceGender,
    /** Whether the actions for the selected student show. */
    val showActions: Boolean,
    val markMode: AttendanceMarksView.MarkMode,
    val showError: Boolean,
    /** Whether the mark-all check box shows. */
    val showMarkAll: Boolean,
    /** False while a load or save runs. */
    val isIdle: Boolean
)
