package contracts

import android.os.Bundle
import com.priritec.settings.ui.fragments.contracts.StudentParentCodeFragmentContract

/**
 * The parent code presenter (app.notifications.settings.StudentParentCodePresenter) as its
 * fragment, view and copy listener use it: the student (data access id) whose code it loads, its
 * saved state, and the code shown.
 */
interface ParentCodePresenter {

    var isConnected: Boolean

    var isInitialized: Boolean

    var dataAccessId: Long

    /** Starts observing the view model (once); the view and view model are set first. */
    fun onCreate()

    /** The code shown; null while none is known. */
    fun getText(): String?

    fun setViewContract(contract: ParentCodeScreen)

    fun setViewModel(viewModel: StudentParentCodeFragmentContract.ViewModel)

    fun restoreState(state: Bundle?)

    fun saveState(state: Bundle)

    /** Loads the code again. */
    fun reload()

    fun refresh(force: Boolean)
}
