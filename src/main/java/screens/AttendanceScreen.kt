package screens

import app.attendance.ui2.AttendanceFragmentView
import app.attendance.ui2.MarkListView
import com.priritec.attendance.ui.fragments.contracts.AttendanceFragmentContract
import fragmentargs.HostFragment

/**
 * What the attendance screen (a student's tabs: today's marks and the statistics) offers the tabbed
 * view it hosts: its presenter, its view and its view model.
 */
interface AttendanceScreen : HostFragment {

    override fun getEventsRepository(): AttendanceFragmentView

    override fun getReasonsRepository(): MarkListView?

    var viewModel: AttendanceFragmentContract.ViewModel
}
