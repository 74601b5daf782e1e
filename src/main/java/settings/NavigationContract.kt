package settings

import com.priritec.settings.ui.fragments.contracts.StudentParentCodeFragmentContract
import contracts.ParentCodePresenter
import contracts.ParentCodeScreen
import fragmentargs.FragmentContract

/**
 * The parent code section's fragment (DefaultStudentParentCodeFragment) as the settings activity
 * uses it: its view model, its view and its presenter.
 */
interface NavigationContract : FragmentContract {

    var viewModel: StudentParentCodeFragmentContract.ViewModel

    var viewContract: ParentCodeScreen?

    val presenter: ParentCodePresenter

    /** The user (child) the section shows, before it is attached. */
    fun setDataAccessId(dataAccessId: Long)
}
