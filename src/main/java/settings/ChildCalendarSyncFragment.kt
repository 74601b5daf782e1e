package settings

import app.focus.FocusRequestHandler
import com.priritec.settings.ui.fragments.contracts.StudentManagementProfileFragmentContract
import contracts.ProfilePresenter
import contracts.ProfileViewContract
import fragmentargs.FragmentContract

/**
 * The managed student's profile section (DefaultStudentManagementProfileFragment) as the settings
 * activity, its view and its listeners use it: its view model, its view and its presenter.
 */
interface ChildCalendarSyncFragment : FragmentContract {

    var viewModel: StudentManagementProfileFragmentContract.ViewModel

    var viewContract: ProfileViewContract?

    val presenter: ProfilePresenter

    /** The activity's focus manager while the section is open; null once it has left. */
    fun setFocusManager(focusManager: FocusRequestHandler?)

    /** The user (child) the section shows, before it is attached. */
    fun setDataAccessId(dataAccessId: Long)
}
