/*
 * Keeps the state of a content selection list (the selector, request code, loaded items and flags)
 * and passes it between a view model and a ListControl view. Items arrive through the view model's
 * dataSet LiveData, which observeDataSet watches once through a lazy property, and each successful
 * result goes through updateItems to the view. Changing dataAccessId, or calling onStart, pushes
 * the id to the view model and asks it to retry with the current selector. saveState and
 * restoreState carry everything except the view and the view model through a Bundle.
 */
package app.state

import android.os.Bundle
import androidx.lifecycle.Observer
import app.logging.LoggerHolder
import app.repository3.RepositoryResult
import app.state.view.ListControl
import app.state.view.SelectionState
import selection.users.ContentSelectionItem
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.ui.fragments.contracts.ContentSelectionFragmentContract

/**
 * Mutable state holder for list content selection.
 *
 * Observes the [ContentSelectionFragmentContract.ViewModel] data set
 * [RepositoryResult] and routes updated items to the [ListControl] view contract.
 *
 * The observation is set up once, lazily.
 */
class ContentSelectionState : SelectionState {

    /**
     * Every assignment, including the one in restoreState, forwards the id to the view model and
     * retries with the current selector; nothing is sent while the view model is unset, and no
     * retry runs while the selector is null.
     */
    override var dataAccessId: Long = 0
        set(value) {
            field = value
            viewModel?.dataAccessId = value
            selector?.let { viewModel?.retry(it, false) }
        }

    private var initialized = false
    private var connected = true
    private var selector: ContentSelectionItem? = null
    private var requestCode = 0
    private var items: ArrayList<AppEntity>? = null
    override var selectionState: Bundle = Bundle()
    private var viewModel: ContentSelectionFragmentContract.ViewModel? = null
    private var viewContract: ListControl? = null
    override var tag: String = ""

    /**
     * The lazy block runs observeDataSet at most once; if the view contract or view model was
     * still null at that moment, nothing subscribes and later calls never try again, so both must
     * be set before ensureInitialized runs.
     */
    private val lazyInit: Unit by lazy { observeDataSet() }

    override fun isInitialized(): Boolean = initialized

    override fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    override fun isConnected(): Boolean = connected

    override fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    override fun getRequestCode(): Int = requestCode

    override fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    override fun getSelector(): ContentSelectionItem? = selector

    override fun setSelector(selector: ContentSelectionItem?) {
        this.selector = selector
    }

    override fun setViewModel(viewModelContract: ContentSelectionFragmentContract.ViewModel) {
        this.viewModel = viewModelContract
    }

    override fun setViewContract(viewContract: ListControl) {
        this.viewContract = viewContract
    }

    fun getItems() = items

    fun updateItems(items: ArrayList<AppEntity>?, retract: Boolean) {
        this.items = items
        val view = viewContract
        if (view != null) {
            // A null item list is shown as an empty one, and the last argument is the inverse of
            // retract, so the observer's call with false passes true.
            view.showItems(items ?: ArrayList(), getSelector(), "", !retract)
        }
    }

    override fun onStart() {
        viewModel?.dataAccessId = dataAccessId
        selector?.let { viewModel?.retry(it, false) }
    }

    override fun onDestroy() {
        ensureInitialized()
    }

    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            // dataAccessId is assigned before selector, so its setter retries with the selector
            // held before the restore, if both that selector and a view model are present.
            dataAccessId = bundle.getLong(KEY_DATA_ACCESS_ID)
            initialized = bundle.getBoolean(KEY_INITIALIZED)
            // A bundle missing this key sets connected to false, unlike the field's default of
            // true.
            connected = bundle.getBoolean(KEY_CONNECTED)
            selector = bundle.getParcelable(KEY_SELECTOR)
            requestCode = bundle.getInt(KEY_REQUEST_CODE)
            selectionState = bundle.getBundle(KEY_SELECTION_STATE) ?: Bundle()
            items = bundle.getParcelableArrayList<AppEntity>(AppEntity::class.java.name)
        }
    }

    override fun saveState(outState: Bundle) {
        outState.putLong(KEY_DATA_ACCESS_ID, dataAccessId)
        outState.putBoolean(KEY_INITIALIZED, isInitialized())
        outState.putBoolean(KEY_CONNECTED, isConnected())
        outState.putParcelable(KEY_SELECTOR, getSelector())
        outState.putInt(KEY_REQUEST_CODE, getRequestCode())
        outState.putBundle(KEY_SELECTION_STATE, selectionState)
        outState.putParcelableArrayList(AppEntity::class.java.name, getItems())
    }

    /**
     * Triggers the one-time subscription to the view model's data set.
     */
    private fun ensureInitialized() {
        lazyInit
    }

    /**
     * Subscribes to the view model's data set and delegates each emitted
     * [RepositoryResult] to the corresponding callback.
     */
    private fun observeDataSet() {
        val view = viewContract ?: return
        // The view contract is used as the LifecycleOwner, so LiveData delivers results only while
        // it is started and removes the observer when it is destroyed.
        viewModel?.dataSet?.observe(view, Observer { result ->
            if (result == null) return@Observer
            // Null results and statuses other than SUCCESS and ERROR are ignored; SUCCESS copies
            // the data into a new list, and ERROR shows the result code or empty text.
            when (result.status) {
                RepositoryResult.Status.SUCCESS -> {
                    LoggerHolder.LoggerFactory.getLogger().log(
                        javaClass.getSimpleName(),
                        "Content items retrieved successfully from view model"
                    )
                    val data = result.data
                    updateItems(
                        if (data != null) ArrayList(data) else null,
                        false
                    )
                }
                RepositoryResult.Status.ERROR -> {
                    LoggerHolder.LoggerFactory.getLogger().log(
                        javaClass.getSimpleName(),
                        "Error with retrieving content items from view model"
                    )
                    view.showError(result.resultCode ?: "")
                }
                else -> {
                }
            }
        })
    }

    companion object {
        private const val KEY_DATA_ACCESS_ID = "dataAccessId"
        private const val KEY_INITIALIZED = "initialized"
        private const val KEY_CONNECTED = "connected"
        private const val KEY_SELECTOR = "contentSelector"
        private const val KEY_REQUEST_CODE = "requestCode"
        private const val KEY_SELECTION_STATE = "selectionState"
    }
}
