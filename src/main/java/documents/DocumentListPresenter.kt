/*
 * Holds the state of a paged document list screen with search. It observes the view model's
 * documents LiveData and keeps the latest paged list and refresh flag. It requests the list again
 * through retry or filter, passing the current search visibility and query. attachView and
 * bindViewModel must come before the first initialize or onCreate, since observeDocuments returns
 * early without them and the lazy never runs again. saveState keeps the scalars and the query but
 * not the paged list, which stays null after a restore until the stream delivers again.
 */
package documents

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.paging.PagingData
import com.priritec.documents.ui.fragments.contracts.DocumentListFragmentContract
import documents.views.DocumentListPresenterContract
import documents.views.DocumentListViewContract
import documentmodels.DocumentListModel
import app.repository3.RepositoryResult
import app.state.InitialValueDelegate
import app.state.ValueDelegate
import uk.co.pelrevan.android.db.entities.Document

class DocumentListPresenter : DocumentListPresenterContract {

    private var viewContract: DocumentListViewContract? = null

    private var viewModel: DocumentListFragmentContract.ViewModel? = null

    var isRefreshing by InitialValueDelegate(false)

    private var documentList by ValueDelegate<PagingData<Document>?>()

    var searchQuery: String? = null

    private var expandedSearch = false

    private var connected = false

    override var dataAccessId = 0L

    // Registers the LiveData observer only once, on the first onCreate call
    private val observation = lazy {
        observeDocuments()
    }

    override fun initialize() {
        observation.value
    }

    private fun observeDocuments() {
        val view = viewContract ?: return

        val model = viewModel ?: return

        @Suppress("UNCHECKED_CAST")
        val liveData = model.documents as LiveData<RepositoryResult<PagingData<Document>>>? ?: return

        liveData.observe(
            view,
            DocumentListFunctionObserver { result: RepositoryResult<PagingData<Document>> ->
                isRefreshing = result.status == RepositoryResult.Status.LOADING

                // Only a SUCCESS with data replaces documentList; isRefreshing is true only while
                // the status is LOADING.
                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        val data = result.data ?: return@DocumentListFunctionObserver

                        documentList = data
                    }
                    RepositoryResult.Status.ERROR -> {
                        // A missing result code reaches the view as an empty string.
                        view.showError(result.resultCode.orEmpty())
                    }
                    else -> {}
                }
            },
        )
    }

    /**
     * Stores the query, which may be null, and requests the list again with it and the current
     * search visibility. Unlike retry, it does not copy dataAccessId to the view model first.
     */
    override fun filter(s: String?) {
        searchQuery = s

        viewModel?.retry(expandedSearch, s, false)
    }

    override fun restoreState(bundle: Bundle?) {
        if (bundle == null) return

        dataAccessId = bundle.getLong("data_access_id")
        connected = bundle.getBoolean("connected")
        isRefreshing = bundle.getBoolean("refreshing")
        expandedSearch = bundle.getBoolean("expanded_search")
        searchQuery = bundle.getString("search_query")
    }

    override fun isConnected(): Boolean {
        return connected
    }

    override fun retry() {
        // The saved dataAccessId is handed to the view model before the request.
        viewModel?.dataAccessId = dataAccessId

        viewModel?.retry(expandedSearch, searchQuery, false)
    }

    override fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    override fun saveState(outState: Bundle) {
        outState.putLong("data_access_id", dataAccessId)
        outState.putBoolean("connected", connected)
        outState.putBoolean("refreshing", isRefreshing)
        outState.putBoolean("expanded_search", expandedSearch)
        outState.putString("search_query", searchQuery)
    }

    override fun attachView(viewContract: DocumentListViewContract) {
        this.viewContract = viewContract
    }

    override fun bindViewModel(viewModelContract: DocumentListFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    fun onCreate() = initialize()

    override fun getQuery(): String? = searchQuery

    /**
     * Publishes a snapshot of the list, query and refresh flag; nothing happens while no view is
     * attached.
     */
    override fun publishState() {
        val model =
            DocumentListModel(
                documentList = documentList,
                query = searchQuery,
                isRefreshing = isRefreshing,
            )

        viewContract?.showDocumentList(model)
    }

    override fun isSearchVisible(): Boolean {
        return expandedSearch
    }

    /**
     * Only records the flag; the next retry or filter passes it to the view model.
     */
    override fun setSearchVisible(expandedSearch: Boolean) {
        this.expandedSearch = expandedSearch
    }
}
