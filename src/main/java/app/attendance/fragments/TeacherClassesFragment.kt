package app.attendance.fragments

import androidx.fragment.app.FragmentActivity
import app.attendance.marklist.TeacherClassesPresenter
import fragmentargs.HostFragment
import uk.co.pelrevan.android.models.Profile

/**
 * What the attendance class list screen offers the list view, mapper, row factories and listeners
 * it hosts: its presenter (also read as the list's model and as the session the mapper groups by)
 * and the activity it runs in.
 */
interface TeacherClassesFragment : HostFragment {

    val presenter: TeacherClassesPresenter

    /** The presenter, as the list view reads the list's state from it. */
    fun getModel(): TeacherClassesPresenter = presenter

    /** The presenter, as the mapper reads the tab, the user and the grouping from it. */
    val session: TeacherClassesPresenter get() = presenter

    fun getHostActivity(): FragmentActivity?

    fun getActivity(): FragmentActivity?

    fun getString(resId: Int): String

    fun getProfile(dataAccessId: Long): Profile? = getProfileById(dataAccessId)
}
