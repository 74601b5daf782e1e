package app.attendance.ui2

import app.state.ConnectionSource
import attendancemodels.AttendanceGender
import com.priritec.attendance.ui.fragments.contracts.AttendanceRegistersFragmentContract
import com.priritec.attendance.ui.fragments.models.data.AttendanceMarkItem
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegisterOptionItem
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegisterStudent
import java.util.Date

/**
 * Fragment-level view holding the register, student and mark selection state for taking
 * attendance.
 */
interface AttendanceMarksView : ConnectionSource {

    fun bindRegistersView(viewContract: AttendanceRegistersView)

    fun renderViewModel(viewModelContract: AttendanceRegistersFragmentContract.ViewModel)

    /** Registers the view model's observers, once. */
    fun forceInit()

    fun refresh()

    fun unload()

    var isLoading: Boolean

    var isInitialized: Boolean

    fun setClassGroupId(classGroupId: Long)

    fun getClassGroupId(): Long

    fun getDate(): Date

    fun setDate(date: Date)

    fun getMarks(): List<AttendanceMarkItem>?

    fun getStudents(): List<AttendanceRegisterStudent>?

    /** The register's options (sessions and lessons) to switch to. */
    fun getRegisterStudentIds(): List<AttendanceRegisterOptionItem>?

    /** Ids of the students whose mark was changed in the current register type. */
    val selectedIds: List<Long>

    /** The next unmarked student after the selected one. */
    val selectedStudent: AttendanceRegisterStudent?

    /** The "present" mark the register offers by default. */
    val selectedMark: AttendanceMarkItem?

    /** The id of the selected student's register entry; 0 when none. */
    val registerId: Long

    /** The register type the screen was opened with. */
    val comment: String

    /** The register type shown. */
    val filterText: String

    fun setFilterText(name: String)

    /** Switches to another register type and reloads. */
    fun changeRegisterType(type: String?, isEditable: Boolean)

    var markSelection: AttendanceGender

    fun changeMarkSelection(markSelection: AttendanceGender)

    fun setAttendanceMarks(studentIds: List<Long>, markType: String, lateMinutes: Int?)

    /** Gives [markType] to the students without late minutes. */
    fun applyMark(studentIds: List<Long>, markType: String) = setAttendanceMarks(studentIds, markType, null)

    fun getDefaultMarkForStudent(studentId: Long): AttendanceMarkItem?

    fun clearMarks()

    fun markStudent(student: AttendanceRegisterStudent)

    /** The student to select once the register is loaded. */
    fun selectMark(initialSelectedModelId: Long)

    fun setEditable(editable: Boolean)

    fun isEditable(): Boolean

    fun isEditAllowed(): Boolean

    fun setLoadingVisible(isVisible: Boolean)

    /** One-shot flag: the list scrolls to the selected student while it is set. */
    fun isSaveEnabled(): Boolean

    fun setSaveVisible(isActive: Boolean)

    val markMode: MarkMode

    fun setMode(mode: MarkMode, isProgressActive: Boolean)

    val isAllMarked: Boolean

    val isCommentVisible: Boolean

    /**
     * DEFAULT shows ordinary marks; COMMENT_TEXT_AREA is the mode for entering comment text.
     */
    enum class MarkMode {
        DEFAULT,
        COMMENT_TEXT_AREA
    }
}
