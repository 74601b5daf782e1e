/*
 * Shows one document's details screen and hands its lifecycle events to a
 * DocumentDetailsPresenter, which holds the screen state. On a fresh start, onCreate copies the
 * data-access id and document id from the arguments into the presenter. It then lets the presenter
 * restore saved state and only afterwards gets a ViewModel keyed by that id and binds it to the
 * presenter. The AttachmentFragment view is attached to the presenter when the view is created.
 * Start, stop, connectivity and save events are then forwarded to the presenter.
 */
package com.priritec.documents.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.repository3.AttachmentRepository2
import attachments.ui.AttachmentFragment
import com.priritec.documents.ui.fragments.contracts.DocumentDetailsFragmentContract
import com.priritec.documents.ui.fragments.viewModels.DefaultDocumentDetailsFragmentViewModel
import documents.DocumentDetailsPresenter
import app.documents2.DocumentRepositoryImpl
import app.navigation2.DocumentArgs
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.documents4.DocumentDetailsContract
import documents.views.DocumentDetailsPresenterContract
import documents.views.DocumentDetailsViewContract

class DefaultDocumentDetailsFragment :
    BaseAppFragment(), DocumentDetailsContract {

    override lateinit var viewModel: DocumentDetailsFragmentContract.ViewModel
    private var detailsView: DocumentDetailsViewContract? = null

    private fun setUpViewModel() {
        // The key includes presenter.dataAccessId, so each id gets its own ViewModel in this
        // fragment's store. The id must already be set by loadArguments or restoreState, or the
        // key is built from whatever value the presenter holds by default.
        viewModel = ViewModelProvider(
            this, FragmentViewModelFactory(appContainer)
        ).get(
            key = DocumentDetailsFragmentContract.ViewModel::class.java.name + ":${presenter.dataAccessId}",
            modelClass = DefaultDocumentDetailsFragmentViewModel::class.java
        ).apply {
            // This runs on every call, including when the provider returns an existing instance
            // after recreation, so the repositories are always handed over again.
            initializeRepositories(
                DocumentRepositoryImpl(appContainer),
                AttachmentRepository2(appContainer)
            )
            presenter.bindViewModel(this)
        }
    }

    private fun loadArguments() {
        // When the fragment has no arguments, getDocumentArgs returns null and neither the id nor
        // the document load is set.
        getDocumentArgs()?.let { args ->
            presenter.dataAccessId = args.dataAccessId
            presenter.loadDocument(args.documentId)
        }
    }

    private fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View =
        AttachmentFragment(this, inflater, container).apply {
            buildView()
            // The view is attached to the presenter and also kept in detailsView, so onStart can
            // call onShow on it.
            presenter.attachView(this)
            setDetailsView(this)
        }.root

    private fun startLoading() {
        presenter.initialize()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        presenter.restoreState(savedInstanceState)
    }

    override val presenter: DocumentDetailsPresenterContract = DocumentDetailsPresenter()

    override fun getEventsRepository(): DocumentDetailsPresenterContract = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createContentView(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only on a first creation. On recreation only restoreState runs, so
        // the arguments do not overwrite what the presenter restores.
        if (savedInstanceState == null) {
            loadArguments()
        }
        restoreState(savedInstanceState)
        // This must come after the id is known, because the ViewModel key is built from it.
        setUpViewModel()
    }

    override fun onConnectionChanged(isConnected: Boolean) {
        presenter.setConnected(isConnected)
    }

    override fun onStart() {
        super.onStart()
        getDetailsView()?.onShow()
        // Connectivity is set from the current network state before retry, so the retry sees a
        // current flag rather than one from before the stop.
        presenter.setConnected(isNetworkAvailable())
        presenter.retry()
    }

    override fun onStop() {
        presenter.unload()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    fun getDocumentArgs(): DocumentArgs? = arguments?.let { DocumentArgs.fromBundle(it) }

    override fun getDetailsView(): DocumentDetailsViewContract? = detailsView

    fun setDetailsView(careView: DocumentDetailsViewContract?) {
        this.detailsView = careView
    }
}
