package contracts

import android.os.Bundle
import com.priritec.settings.ui.fragments.contracts.StudentManagementFragmentContract
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppEntity

/**
 * The student management list's presenter (app.notifications.settings.StudentManagementPresenter)
 * as its fragment and view use it: the user and data access id the list loads for, its refresh
 * and saved state, and the selected row.
 */
interface ListPresenter {

    var isConnected: Boolean

    var isInitialized: Boolean

    var isPending: Boolean

    var personalId: Long

    val selection: AppEntity?

    var user: User?

    var dataAccessId: Long

    var isRefreshing: Boolean

    fun setFocused(focused: Boolean)

    /** Starts observing the view model (once); the view and view model are set first. */
    fun onCreate()

    fun restoreState(state: Bundle?)

    fun saveState(state: Bundle)

    /** Loads the list again. */
    fun reload()

    fun refresh(force: Boolean)

    fun setViewContract(contract: ListViewContract)

    fun setViewModel(viewModel: StudentManagementFragmentContract.ViewModel)
}
