package app.attendance.fragments

import app.attendance.ui2.AttendanceStudentMarkFragmentView
import app.attendance.ui2.AttendanceStudentMarkListView
import app.base2.SchoolView
import com.priritec.attendance.ui.fragments.contracts.AttendanceStudentMarkListFragmentContract
import fragmentargs.HostFragment

/**
 * What a student's mark list screen offers the list view, its mapper and its refresh listener: its
 * presenter, its view, its view model and the activity it runs in.
 */
interface MarkFragment : HostFragment {

    override fun getEventsRepository(): AttendanceStudentMarkFragmentView

    override fun getReasonsRepository(): AttendanceStudentMarkListView?

    override fun getDiscussionViewModel(): AttendanceStudentMarkListFragmentContract.ViewModel

    /** The activity the screen runs in, as the list view reads it. */
    fun host(): SchoolView? = getHostCallbacks()

    /** The presenter, as the refresh listener reads the marks shown from it. */
    val presenter: AttendanceStudentMarkFragmentView

    /** The view model, as the refresh listener loads the marks again through it. */
    val loader: AttendanceStudentMarkListFragmentContract.ViewModel get() = discussionViewModel
}
