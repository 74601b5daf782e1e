/*
 * Holds the state of a document details screen between a view and a view model. It observes the
 * view model's document, document-update and attachment-open LiveData, copies successful results
 * into document and isRefreshing, and pushes them to the view through publishState. attachView and
 * bindViewModel must run before the first initialize or onCreate: each observe method returns
 * early when either is missing, and the lazy never runs again. Its scalar state and the document
 * survive recreation through saveState and restoreState, which share the same bundle keys.
 */
package documents

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import com.priritec.documents.ui.fragments.contracts.DocumentDetailsFragmentContract
import documents.views.DocumentDetailsPresenterContract
import documents.views.DocumentDetailsViewContract
import documentmodels.DocumentDetailsModel
import app.repository3.RepositoryResult
import app.state.InitialValueDelegate
import app.state.ValueDelegate
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.Document

class DocumentDetailsPresenter : DocumentDetailsPresenterContract {

    private var viewContract: DocumentDetailsViewContract? = null

    private var viewModel: DocumentDetailsFragmentContract.ViewModel? = null

    /**
     * True only while the last result from any of the three streams was LOADING; it is saved and
     * restored with the bundle.
     */
    var isRefreshing by InitialValueDelegate(false)

    var document by ValueDelegate<Document?>()

    /**
     * Set only by loadDocument or restoreState; retry requests this id.
     */
    private var documentId = 0L

    private var connected = false

    override var dataAccessId = 0L

    // Registers the LiveData observers only once, on the first onCreate call
    private val observation = lazy {
        observeDocument()

        observeDocumentUpdates()

        observeAttachmentOpenEvent()
    }

    /**
     * Reading the lazy value runs the three observe calls the first time only; later calls return
     * at once.
     */
    override fun initialize() {
        observation.value
    }

    private fun observeAttachmentOpenEvent() {
        val view = viewContract ?: return

        val model = viewModel ?: return

        @Suppress("UNCHECKED_CAST")
        val liveData = model.attachmentOpenEvent as LiveData<RepositoryResult<Attachment>>? ?: return

        liveData.observe(
            view,
            DocumentDetailsFunctionObserver { result: RepositoryResult<Attachment> ->
                isRefreshing = result.status == RepositoryResult.Status.LOADING

                // A SUCCESS with no data is dropped. Otherwise the attachment opens first, and the
                // seen status is updated only when a document has already been loaded.
                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        val attachment = result.data ?: return@DocumentDetailsFunctionObserver

                        view.openAttachment(attachment)

                        val document = document ?: return@DocumentDetailsFunctionObserver

                        viewModel?.updateSeenStatusIfNeeded(document)
                    }
                    RepositoryResult.Status.ERROR -> {
                        // A missing result code is passed to the view as an empty string.
                        view.showError(result.resultCode.orEmpty())
                    }
                    else -> {}
                }
            },
        )
    }

    private fun observeDocument() {
        val view = viewContract ?: return

        val model = viewModel ?: return

        @Suppress("UNCHECKED_CAST")
        val liveData = model.document as LiveData<RepositoryResult<Document>>? ?: return

        liveData.observe(
            view,
            DocumentDetailsFunctionObserver { result: RepositoryResult<Document> ->
                isRefreshing = result.status == RepositoryResult.Status.LOADING

                // Only a SUCCESS with data replaces document. LOADING sets isRefreshing, while
                // SUCCESS, ERROR and any other status clear it.
                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        val data = result.data ?: return@DocumentDetailsFunctionObserver

                        document = data
                    }
                    RepositoryResult.Status.ERROR -> {
                        view.showError(result.resultCode.orEmpty())
                    }
                    else -> {}
                }
            },
        )
    }

    /**
     * Handles the update event the same way as observeDocument, so whichever stream delivers last
     * decides the document that is shown.
     */
    private fun observeDocumentUpdates() {
        val view = viewContract ?: return

        val model = viewModel ?: return

        @Suppress("UNCHECKED_CAST")
        val liveData = model.documentUpdateEvent as LiveData<RepositoryResult<Document>>? ?: return

        liveData.observe(
            view,
            DocumentDetailsFunctionObserver { result: RepositoryResult<Document> ->
                isRefreshing = result.status == RepositoryResult.Status.LOADING

                when (result.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        val document = result.data ?: return@DocumentDetailsFunctionObserver

                        this.document = document
                    }
                    RepositoryResult.Status.ERROR -> {
                        view.showError(result.resultCode.orEmpty())
                    }
                    else -> {}
                }
            },
        )
    }

    override fun restoreState(bundle: Bundle?) {
        // With no saved bundle, every field keeps its default.
        if (bundle == null) return

        dataAccessId = bundle.getLong("data_access_id")
        connected = bundle.getBoolean("connected")
        isRefreshing = bundle.getBoolean("refreshing")
        documentId = bundle.getLong("document_id")
        document =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The typed getParcelable needs API 33 (TIRAMISU). Older versions use the untyped
                // call, and the safe cast turns a value of another type into null.
                bundle.getParcelable("document", Document::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable("document") as? Document
            }
    }

    override fun attachView(viewContract: DocumentDetailsViewContract) {
        this.viewContract = viewContract
    }

    override fun isConnected(): Boolean {
        return connected
    }

    fun getDocumentId(): Long = documentId

    /**
     * Only records the id; nothing is fetched until retry.
     */
    override fun loadDocument(documentId: Long) {
        this.documentId = documentId
    }

    override fun retry() {
        // The current dataAccessId is copied to the view model before the request, so the retry
        // uses it.
        viewModel?.dataAccessId = dataAccessId

        viewModel?.retry(documentId, false)
    }

    override fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    override fun saveState(outState: Bundle) {
        outState.putLong("data_access_id", dataAccessId)
        outState.putBoolean("connected", connected)
        outState.putBoolean("refreshing", isRefreshing)
        outState.putLong("document_id", documentId)
        outState.putParcelable("document", document)
    }

    override fun bindViewModel(viewModelContract: DocumentDetailsFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    fun onCreate() = initialize()

    override fun unload() = Unit

    /**
     * Publishes a snapshot of the current document and refresh flag; nothing is shown while no
     * view is attached.
     */
    override fun publishState() {
        val model =
            DocumentDetailsModel(
                document = document,
                isRefreshing = isRefreshing,
            )

        viewContract?.showDocument(model)
    }
}
