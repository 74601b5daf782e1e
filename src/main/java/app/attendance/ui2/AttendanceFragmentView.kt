package app.attendance.ui2

import app.state.SessionState
import com.priritec.attendance.ui.fragments.contracts.AttendanceFragmentContract

/**
 * Fragment-level view for attendance that binds a mark list and renders a view model: the
 * members AttendanceMarksPresenter gives, the data access id a property.
 */
interface AttendanceFragmentView : SessionState {

    override var dataAccessId: Long

    var isConnected: Boolean

    /** Whether the school's marks are shown (a school MIS). */
    var isContentVisible: Boolean

    var isLessonMarksHidden: Boolean

    var isSessionMarksHidden: Boolean

    fun bindMarkList(viewContract: MarkListView)

    fun renderViewModel(viewModelContract: AttendanceFragmentContract.ViewModel)

    fun onStart()

    /** Hands the view the tabs to show. */
    fun refresh()

    /** This presenter keeps no active or restored flag of its own. */
    override fun isActive(): Boolean = true

    override fun setActive(active: Boolean) {}

    override fun isNew(): Boolean = false
}
