package app.attendance.ui2

import app.state.SessionState
import com.priritec.attendance.ui.fragments.contracts.AttendanceStatisticsFragmentContract

/**
 * Fragment-level view for attendance statistics: the members AttendanceStatisticsPresenter gives,
 * the data access id a property.
 */
interface AttendanceStatisticsFragmentView : SessionState {

    override var dataAccessId: Long

    var isRefreshing: Boolean

    /** Whether the screen's first load has been asked for. */
    var isLoading: Boolean

    var isConnected: Boolean

    /** Whether the school's marks are shown (a school MIS). */
    var isShowMarks: Boolean

    fun bindStatisticsView(viewContract: AttendanceStatisticsView)

    fun renderViewModel(viewModelContract: AttendanceStatisticsFragmentContract.ViewModel)

    /** Starts observing the view model's statistics. */
    fun onStart()

    /** Loads the statistics again. */
    fun refresh()

    /** Showing the content again loads the statistics anew. */
    fun setContentVisible(flag: Boolean)

    /** This presenter keeps no active or restored flag of its own. */
    override fun isActive(): Boolean = true

    override fun setActive(active: Boolean) {}

    override fun isNew(): Boolean = false
}
