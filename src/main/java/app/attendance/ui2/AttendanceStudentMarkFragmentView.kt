package app.attendance.ui2

import app.state.ConnectionSource
import com.priritec.attendance.ui.fragments.contracts.AttendanceStudentMarkListFragmentContract

/**
 * Fragment-level view for a student's mark list: the members AttendanceMarkListPresenter gives.
 */
interface AttendanceStudentMarkFragmentView : ConnectionSource {

    fun renderViewModel(viewModel: AttendanceStudentMarkListFragmentContract.ViewModel)

    fun bindMarkListView(viewContract: AttendanceStudentMarkListView)

    /** Whether the lesson marks are hidden. */
    var isLoading: Boolean

    /** Whether the session marks are hidden. */
    var isEmpty: Boolean

    /** Whether the school's marks come from its MIS. */
    var isEditable: Boolean
}
