/*
 * Keeps the state of a parent dashboard list across configuration changes and connects a view
 * model's data set to a list view. A host attaches the view and binds the view model, then calls
 * initialize. That starts a single observation of the data set, and each successful result is
 * copied into items and passed to showList. saveState and restoreState carry the flags, the id and
 * the item list through a Bundle under the companion keys. reload and setEnabled pass retry
 * requests on to the view model.
 */
package app.fragments.state

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Observer
import app.notification.NotificationData
import app.repository3.RepositoryResult
import app.submissions.view.ParentDashboardPresenterContract
import app.submissions.view.ListView
import app.allevik.ParentDashboardItem
import com.priritec.workset.ui.fragments.contracts.ParentDashboardFragmentContract

class ParentDashboardState: ParentDashboardPresenterContract {

    // Starts observing the data set only once, on the first access
    private val refreshLazy = lazy { observeDataSet() }

    /**
     * Set by bindViewModel; while it is null, reload, setEnabled and observeDataSet skip their
     * view-model calls.
     */
    private var viewModel: ParentDashboardFragmentContract.ViewModel? = null
    private var viewContract: ListView? = null

    /**
     * Backs isLoading and is saved under INITIALIZED_TAG, so the restored isLoading equals the
     * saved one.
     */
    private var initialized: Boolean = false
    private var refreshing: Boolean = false
    private var retrying: Boolean = false
    private var connected: Boolean = true

    private var accessId: Long = 0
    private var dataLoadedMillis: Long = 0
    /**
     * Holds the last successful list, or the one restoreState read back, so isEmpty can report
     * false before any new data arrives.
     */
    private var items: ArrayList<*>? = null
    private var resultSource: NotificationData? = null

    /**
     * Stored under ID_TAG, whose value names the backing field dataLoadedMillis.
     */
    override var id: Long
        get() = dataLoadedMillis
        set(value){ dataLoadedMillis = value }

    /**
     * A null bundle leaves every field at its default, so connected stays true; a bundle lacking a
     * key yields false or 0 for that field.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.also {
            isRefreshing = savedInstanceState.getBoolean(REFRESH_TAG)
            isLoading = savedInstanceState.getBoolean(INITIALIZED_TAG)
            setConnected(savedInstanceState.getBoolean(CONNECTED_TAG))
            id = savedInstanceState.getLong(ID_TAG)
            // The key joins two class names with an underscore and must match the one built in
            // saveState exactly.
            items = savedInstanceState.getParcelableArrayList<Parcelable>(ParentDashboardItem::class.java.name + "_" + Collection::class.java.name)
        }
    }

    override fun saveState(outState: Bundle) {
        outState.putBoolean(REFRESH_TAG, isRefreshing)
        outState.putBoolean(INITIALIZED_TAG, isLoading)
        outState.putBoolean(CONNECTED_TAG, isConnected())
        outState.putLong(ID_TAG, this.id)
        // The cast is unchecked: the elements are expected to be Parcelable, which depends on what
        // the data set or an earlier restore supplied.
        outState.putParcelableArrayList(ParentDashboardItem::class.java.name + "_" + Collection::class.java.name, getItems() as ArrayList<out Parcelable>?)
    }

    override fun attachView(viewContract: ListView) {
        this.viewContract = viewContract
    }

    override fun bindViewModel(viewModelContract: ParentDashboardFragmentContract.ViewModel) {
        this.viewModel = viewModelContract
    }

    override fun setStrategy(strategy: NotificationData?) {
        this.resultSource = strategy
    }

    override fun getStrategy(): NotificationData? {
        return resultSource
    }

    /**
     * Needs attachView and bindViewModel to have run first, because the view is the lifecycle
     * owner and refreshLazy runs this only once, so a null reference at that moment means no
     * observation is made.
     */
    private fun observeDataSet() {
        viewContract?.also { vc ->
            viewModel?.dataSet?.observe(vc, Observer { result ->
                when (result.status) {
                    // Only SUCCESS results with a List payload update the state; other statuses
                    // and non-list data leave items and the view unchanged.
                    RepositoryResult.Status.SUCCESS -> {
                        (result.data as? List<*>)?.also { dataItems ->
                            applyList(dataItems)
                        }
                    }
                    else -> {}
                }
            })
        }
    }

    private fun applyList(dataItems: List<*>){
        // Copies into a new ArrayList that this object owns, while the view still receives the
        // original list.
        setItems(ArrayList(dataItems))
        viewContract?.showList(dataItems)
    }

    private fun triggerRefresh(){
        refreshLazy.value
    }

    override fun isEmpty(): Boolean = items.isNullOrEmpty()

    fun getItems(): ArrayList<*>? {
        return items
    }

    fun setItems(items: ArrayList<*>?) {
        this.items = items
    }

    override fun isConnected(): Boolean = connected

    override fun setConnected(connected: Boolean) { this.connected = connected }

    /**
     * Calls after the first do nothing, because triggerRefresh only reads the lazy value.
     */
    override fun initialize() {
        triggerRefresh()
    }

    override var isLoading: Boolean
        get() = initialized
        set(value){ initialized = value }

    var isRefreshing: Boolean
        get() = refreshing
        set(value){ refreshing = value }

    /**
     * Calls retry(false) whatever enabled is, then records the flag.
     */
    override fun setEnabled(enabled: Boolean) {
        viewModel?.retry(false)
        retrying = enabled
    }

    override var dataAccessId: Long
        get() = accessId
        set(value){ accessId = value }
    
    override fun reload() {
        // Copies the id first so the view model holds it when retry runs.
        viewModel?.dataAccessId = dataAccessId
        viewModel?.retry(false)
    }

    companion object {
        const val INITIALIZED_TAG = "initialized"
        const val REFRESH_TAG = "refreshing"
        const val CONNECTED_TAG = "connected"
        const val ID_TAG = "dataLoadedMillis"
    }
}
