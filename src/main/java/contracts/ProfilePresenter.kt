package contracts

import android.os.Bundle
import com.priritec.settings.ui.fragments.contracts.StudentManagementProfileFragmentContract
import com.priritec.settings.ui.fragments.models.data.StudentManagementItem

/**
 * The managed student's profile presenter (app.notifications.settings.StudentManagementProfilePresenter)
 * as its fragment and listeners use it: the student (data access id) it loads, its refresh and
 * saved state, and the student shown.
 */
interface ProfilePresenter {

    var isPending: Boolean

    var isConnected: Boolean

    var isInitialized: Boolean

    var dataAccessId: Long

    fun setFocused(focused: Boolean)

    /** Starts observing the view model (once); the view and view model are set first. */
    fun onCreate()

    fun setViewContract(presenterContract: ProfileViewContract)

    fun setViewModel(viewModel: StudentManagementProfileFragmentContract.ViewModel)

    fun restoreState(state: Bundle?)

    fun saveState(state: Bundle)

    /** Loads the student again. */
    fun reload()

    fun refresh(force: Boolean)

    fun getItem(): StudentManagementItem?
}
