package app.attendance.fragments

import app.attendance.ui2.AttendanceMarksView
import app.attendance.ui2.AttendanceRegistersView
import com.priritec.attendance.ui.fragments.contracts.AttendanceRegistersFragmentContract
import fragmentargs.HostFragment

/**
 * What the attendance register screen offers the register view, its mapper, menu and listeners:
 * its presenter (the marks and selection), its register view and its view model.
 */
interface RegisterFragment : HostFragment {

    override fun getEventsRepository(): AttendanceMarksView

    override fun getReasonsRepository(): AttendanceRegistersView?

    var viewModel: AttendanceRegistersFragmentContract.ViewModel

    /** The presenter, as the views and listeners read the register's marks from it. */
    val marksView: AttendanceMarksView get() = eventsRepository

    val registersView: AttendanceRegistersView? get() = reasonsRepository

    /** The view model, as the register view saves the marks through it. */
    val attendanceRepository: AttendanceRegistersFragmentContract.ViewModel get() = viewModel

    fun getString(resId: Int): String

    /** Enables the menu's save action. */
    fun setRefreshing(refreshing: Boolean)

    fun setSaveButtonEnabled(enabled: Boolean) = setRefreshing(enabled)
}
