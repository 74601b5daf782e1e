package app.attendance.fragments

import app.attendance.ui2.AttendanceStatisticsFragmentView
import app.attendance.ui2.AttendanceStatisticsView
import app.base2.SchoolView
import com.priritec.attendance.ui.fragments.contracts.AttendanceStatisticsFragmentContract
import fragmentargs.HostFragment

/**
 * What a student's attendance statistics screen offers the statistics view and its refresh
 * listener: its presenter, its view, its view model and the activity it runs in.
 */
interface StatisticsFragment : HostFragment {

    override fun getEventsRepository(): AttendanceStatisticsFragmentView

    override fun getReasonsRepository(): AttendanceStatisticsView?

    override fun getDiscussionViewModel(): AttendanceStatisticsFragmentContract.ViewModel

    /** The activity the screen runs in, as the statistics view reads it. */
    fun getActivityHost(): SchoolView? = getHostCallbacks()

    /** The presenter, as the refresh listener reloads through it. */
    val presenter: AttendanceStatisticsFragmentView

    /** The view, as the refresh listener ends its spinner. */
    val statisticsView: AttendanceStatisticsView? get() = reasonsRepository
}
