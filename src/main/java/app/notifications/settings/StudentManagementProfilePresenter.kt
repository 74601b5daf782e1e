/*
 * Drives a single-item profile screen: it subscribes once to the view model's data set and, for
 * every status, stores the delivered StudentManagementItem and shows it at the current
 * positionInGroup. The refreshing flag is true while loading and false on success or error, and
 * each change is mirrored to the ProfileViewContract. The view contract and view model must be set
 * before onCreate for the subscription to happen. A dataAccessId of 0 means no item, and both the
 * setter and reload treat that value specially.
 */
package app.notifications.settings

import android.os.Bundle
import androidx.lifecycle.Observer
import com.priritec.settings.ui.fragments.contracts.StudentManagementProfileFragmentContract
import com.priritec.settings.ui.fragments.models.data.StudentManagementItem
import contracts.ProfilePresenter
import contracts.ProfileViewContract
import app.repository3.RepositoryResult

class StudentManagementProfilePresenter : ProfilePresenter {
    private var focused: Boolean = false
    override fun setFocused(focused: Boolean) {
        this.focused = focused
    }

    override var isPending: Boolean = false
    override var isConnected: Boolean = true

    override var isInitialized: Boolean = false
    var isRefreshing: Boolean = false
        set(value) {
            field = value
            viewContract?.setRefreshing(field)
        }
    override var dataAccessId: Long = 0L
        set(value) {
            field = value
            viewModel?.dataAccessId = field
            // A non-zero id starts a load; 0 clears the screen instead. For example, restoreState
            // on a Bundle without the key reads 0 and shows a null item at position 0.
            if(field != 0L) viewModel?.retry(false) else viewContract?.showItem(null, positionInGroup = 0, false)
        }
    private var viewContract: ProfileViewContract? = null
    private var item: StudentManagementItem? = null
    var positionInGroup: Int = 0
    private var viewModel: StudentManagementProfileFragmentContract.ViewModel? = null
    // Subscribes to the view model's data set only once, on first access
    private val lazyInit by lazy {
        observeDataSet()
    }
    private var retryPending: Boolean = false

    override fun onCreate() {
        initialize()
    }

    override fun setViewContract(presenterContract: ProfileViewContract) {
        this.viewContract = presenterContract
    }

    override fun setViewModel(viewModel: StudentManagementProfileFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    private fun initialize(){
        lazyInit
    }

    private fun observeDataSet(){
        val contract = viewContract ?: return
        val set = viewModel?.dataSet ?: return
        set.observe(contract, Observer {
            it ?: return@Observer
            when(it.status){
                RepositoryResult.Status.LOADING -> {
                    isRefreshing = true
                    // The item is replaced on every status, so a LOADING or ERROR result with null
                    // data clears what was shown.
                    setItem(it.data, refresh = false)
                }

                RepositoryResult.Status.SUCCESS -> {
                    isRefreshing = false
                    setItem(it.data, refresh = false)
                }

                RepositoryResult.Status.ERROR -> {
                    isRefreshing = false
                    setItem(it.data, refresh = false)
                }
            }
        })
    }
    override fun restoreState(state: Bundle?) {
        state ?: return
        // The id is assigned first, so it may start a load or clear the view before
        // positionInGroup and item are restored below.
        dataAccessId = state.getLong("dataAccessId")
        positionInGroup = state.getInt("positionInGroup")
        isRefreshing = state.getBoolean("refreshing")
        isInitialized = state.getBoolean("initialized")
        isConnected = state.getBoolean("connected")
        item = state.getParcelable(StudentManagementItem::class.java.name)
    }

    override fun reload() {
        isRefreshing = isRefreshing
        viewModel?.dataAccessId = dataAccessId
        // No retry is issued while the id is 0, so the view model is only told the id.
        if(dataAccessId != 0L) viewModel?.retry(false)
    }

    override fun saveState(state: Bundle) {
        state.putLong("dataAccessId", dataAccessId)
        state.putInt("positionInGroup", positionInGroup)
        state.putBoolean("refreshing", isRefreshing)
        state.putBoolean("initialized", isInitialized)
        state.putBoolean("connected", isConnected)
        state.putParcelable(StudentManagementItem::class.java.name, item)
    }

    override fun refresh(force: Boolean) {
        retryPending = false
        if (dataAccessId != 0L && force) viewModel?.retry(true)
    }

    override fun getItem(): StudentManagementItem? {
        return item
    }

    fun setItem(item: StudentManagementItem?, refresh: Boolean) {
        this.item = item
        // positionInGroup is read at call time, so it must be set before an item arrives if the
        // item is to appear at the right position.
        viewContract?.showItem(item, positionInGroup, showPlaceholder = !refresh)
    }
}
