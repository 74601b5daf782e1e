/*
 * Hosts the store details screen, joining a DefaultStoreDetailsPresenter to a
 * DefaultStoreDetailsBinding and a view model. On a fresh start, onCreate sets the presenter's
 * data access id and store item from the navigation arguments. It then restores saved presenter
 * state, and only after that fetches the view model, because both the view model key and the local
 * repository read that id. onCreateView builds the binding and attaches it to the presenter,
 * onViewCreated signals that the view is ready, and onStart calls the binding before the
 * presenter.
 */
package com.priritec.store.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.store.ui.fragments.contracts.StoreDetailsFragmentContract
import com.priritec.store.ui.fragments.viewModels.DefaultStoreDetailsFragmentViewModel
import navigation.StoreDetailsFragmentArgs
import storecontracts.StoreDetailsBinding
import storecontracts.StoreDetailsPresenter
import storepresenters.DefaultStoreDetailsPresenter
import storerepositories.DefaultLocalStoreItemsRepository
import storerepositories.DefaultStoreItemsRepository
import storescreens.StoreDetailsView
import storeviews.DefaultStoreDetailsBinding
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.ViewModelFactory

class DefaultStoreDetailsFragment : BaseAppFragment(), StoreDetailsView {
    override var binding: StoreDetailsBinding? = null
    override val presenter: StoreDetailsPresenter = DefaultStoreDetailsPresenter()
    override lateinit var viewModel: StoreDetailsFragmentContract.ViewModel

    /**
     * Initializes the view model
     */
    private fun initViewModel() {
        // One view model instance per data access id
        viewModel = ViewModelProvider(this, ViewModelFactory(getAppContainer()))
            .get(
                StoreDetailsFragmentContract.ViewModel::class.java.name + ":" + presenter.dataAccessId,
                DefaultStoreDetailsFragmentViewModel::class.java
            ).apply {
                // Runs on every onCreate, even when the provider returns a view model kept across
                // a configuration change, so the repositories are rebuilt with the current data
                // access id.
                initializeRepositories(
                    booksRepository = DefaultStoreItemsRepository(getAppContainer()),
                    appPurchasesRepository = DefaultLocalStoreItemsRepository(getAppContainer(), presenter.dataAccessId)
                )
                // Attached after the repositories are set, so the presenter receives a view model
                // whose data sources are already in place.
                presenter.attachViewModel(this)
            }
    }

    /**
     * Apply incoming arguments
     */
    private fun applyArguments() {
        getArgs()?.apply {
            presenter.dataAccessId = dataAccessId
            presenter.setStoreItem(storeItem)
        }
    }

    private fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return DefaultStoreDetailsBinding(
            fragment = this,
            inflater = inflater,
            container = container
        ).apply {
            initViews()
            presenter.attachView(this)
            // Stored so onStart can reach it; binding stays null until onCreateView has run.
            binding = this
        }.getRootView()
    }

    private fun onViewReady() = presenter.onViewCreated()

    private fun restoreState(savedInstanceState: Bundle?) {
        presenter.restoreState(savedInstanceState)
    }

    /**
     * Returns null when the fragment was created without an arguments bundle, and in that case
     * applyArguments changes nothing.
     */
    fun getArgs() = arguments?.let { StoreDetailsFragmentArgs.fromBundle(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only on a fresh start; on recreation the presenter gets only the
        // saved bundle through restoreState.
        if (savedInstanceState == null) applyArguments()
        restoreState(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createView(inflater = inflater, container = container)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        binding?.onStart()
        presenter.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }
}
