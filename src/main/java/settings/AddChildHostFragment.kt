package settings

import app.focus.FocusRequestHandler
import com.priritec.settings.ui.fragments.contracts.StudentManagementFragmentContract
import contracts.ListPresenter
import contracts.ListViewContract
import fragmentargs.FragmentContract

/**
 * The student management section's fragment (DefaultStudentManagementFragment) as the settings
 * activity, its list view and its listeners use it: its view model, its view and its presenter.
 */
interface AddChildHostFragment : FragmentContract {

    var viewModel: StudentManagementFragmentContract.ViewModel

    var viewContract: ListViewContract?

    val presenter: ListPresenter

    /** The activity's focus manager while the section is open; null once it has left. */
    fun setFocusManager(focusManager: FocusRequestHandler?)
}
