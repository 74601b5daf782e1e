/*
 * Drives a list screen of student management items: it subscribes once to the view model's data
 * set and turns each RepositoryResult into a refreshing state, a new item list or an error on the
 * attached ListViewContract. setViewContract and setViewModel must both be called before onCreate,
 * because the lazy subscription runs only once and gives up if either is missing. Changing
 * dataAccessId asks the view model, if one is set, to retry. saveState and restoreState carry the
 * ids, flags, items and user across a Bundle.
 */
package app.notifications.settings

import android.os.Bundle
import androidx.lifecycle.Observer
import com.priritec.settings.ui.fragments.contracts.StudentManagementFragmentContract
import com.priritec.settings.ui.fragments.models.data.StudentManagementItem
import contracts.ListPresenter
import contracts.ListViewContract
import app.repository3.RepositoryResult
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppEntity

class StudentManagementPresenter : ListPresenter {
    override fun setFocused(focused: Boolean) {
        this.focused = focused
    }

    override var isConnected: Boolean = true
    override var isInitialized: Boolean = false
    private var focused: Boolean = false
    override var isPending: Boolean = false
    override var personalId : Long = 0L
    override var selection: AppEntity? = null
        private set
    override var user: User? = null
    private var viewModel: StudentManagementFragmentContract.ViewModel? = null
    var items: ArrayList<StudentManagementItem>? = null
        private set
    var limit: Int = 0
    private var retryPending: Boolean = false
    override var dataAccessId: Long = 0L
        set(value) {
            // Every assignment, even of the same id or 0, sets the id on the view model and calls
            // retry(false); restoreState goes through here too.
            field = value
            viewModel?.dataAccessId = field
            viewModel?.retry(false)
        }
    private var viewContract: ListViewContract? = null
    // Subscribes to the view model's data set only once, on first access
    private val dataLoader by lazy {
        observeDataSet()
    }

    override var isRefreshing: Boolean = false
        set(value) {
            // The setter mirrors each value to the view, which is why reload assigns this property
            // to itself.
            field = value
            viewContract?.setRefreshing(field)
        }

    override fun onCreate() {
        initialize()
    }
    private fun initialize(){
        dataLoader
    }

    private fun observeDataSet(){
        // If either reference is null, no subscription is made later, because the lazy holder has
        // already produced its value.
        val contract = viewContract ?: return
        val set = viewModel?.dataSet ?: return
        set.observe(contract, Observer {
            it ?: return@Observer
            when(it.status){
                RepositoryResult.Status.LOADING -> {
                    isRefreshing = true
                }

                RepositoryResult.Status.SUCCESS -> {
                    isRefreshing = false
                    // A SUCCESS without data reaches the view as an empty list, since setItems
                    // turns null into an empty ArrayList; the stored items stay null.
                    it.data?.let { list ->setItems(ArrayList(list), refresh = false)} ?: setItems(null, refresh = false)
                }

                RepositoryResult.Status.ERROR -> {
                    isRefreshing = false
                    contract.showError(it.resultCode ?: "")
                }
            }
        })
    }

    override fun restoreState(state: Bundle?) {
        state ?: return
        dataAccessId = state.getLong("dataAccessId")
        limit = state.getInt("limit")
        personalId = state.getLong("personalId")
        isRefreshing = state.getBoolean("refreshing")
        isInitialized = state.getBoolean("initialized")
        isConnected = state.getBoolean("connected")
        items = state.getParcelableArrayList(StudentManagementItem::class.java.name)
        user = state.getParcelable(User::class.java.name)
    }

    override fun reload() {
        // The self-assignment re-runs the setter, so the view's refreshing indicator matches the
        // stored flag after the view is recreated.
        isRefreshing = isRefreshing
        viewModel?.dataAccessId = dataAccessId
        viewModel?.retry(false)
    }

    override fun saveState(state: Bundle) {
        state.putLong("dataAccessId", dataAccessId)
        state.putInt("limit", limit)
        state.putLong("personalId", personalId)
        state.putBoolean("refreshing", isRefreshing)
        state.putBoolean("initialized", isInitialized)
        state.putBoolean("connected", isConnected)
        state.putParcelableArrayList(StudentManagementItem::class.java.name, items)
        state.putParcelable(User::class.java.name, user)
    }

    override fun refresh(force: Boolean) {
        retryPending = false
        // Only a forced refresh with a non-zero id calls retry(true); otherwise nothing is
        // requested.
        if (dataAccessId != 0L && force) viewModel?.retry(true)
    }

    override fun setViewContract(contract: ListViewContract) {
        this.viewContract = contract
    }

    override fun setViewModel(viewModel: StudentManagementFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    fun setItems(items: ArrayList<StudentManagementItem>?, refresh: Boolean) {
        this.items = items
        // showPlaceholder is the inverse of refresh; the observer passes refresh = false, so every
        // list it delivers is shown with the placeholder enabled.
        viewContract?.setItems(items ?: ArrayList<StudentManagementItem>(), showPlaceholder = !refresh)
    }
}
