/*
 * Hosts the store list screen, joining a DefaultStorePresenter to a DefaultStoreBinding, a view
 * model and a filter search box in the options menu. On a fresh start, onCreate sets the
 * presenter's data access id from the arguments, restores saved state, and then fetches a view
 * model keyed by that id with repositories built for it. Once the view exists, onViewCreated
 * notifies the presenter and registers a menu provider. That provider's menu creation wires the
 * filter SearchView into the binding and sends its text and expand changes to the presenter.
 */
package com.priritec.store.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.priritec.store.ui.fragments.contracts.StoreFragmentContract
import com.priritec.store.ui.fragments.viewModels.DefaultStoreFragmentViewModel
import menus.DefaultMenuHelper
import menus.MenuHelper
import navigation.StoreFragmentArgs
import search.SearchViewHelper
import storecontracts.StoreBinding
import storecontracts.StorePresenter
import storepresenters.DefaultStorePresenter
import storerepositories.DefaultLocalStoreItemsRepository
import storerepositories.DefaultStoreItemsRepository
import storeresources.R
import storescreens.StoreView
import storeviews.DefaultStoreBinding
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.ViewModelFactory

class DefaultStoreFragment : BaseAppFragment(), StoreView {
    /***
     * The menu helper
     */
    private val menuHelper: MenuHelper = DefaultMenuHelper()

    override var binding: StoreBinding? = null
    override val presenter: StorePresenter = DefaultStorePresenter()
    override lateinit var viewModel: StoreFragmentContract.ViewModel

    /**
     * Initializes the view model
     */
    private fun initViewModel() {
        // One view model instance per data access id
        viewModel = ViewModelProvider(this, ViewModelFactory(getAppContainer()))
            .get(
                StoreFragmentContract.ViewModel::class.java.name + ":" + presenter.dataAccessId,
                DefaultStoreFragmentViewModel::class.java
            ).apply {
                // Rebuilt on every onCreate, even for a retained view model, so the local
                // repository always gets the current dataAccessId.
                initializeRepositories(
                    booksRepository = DefaultStoreItemsRepository(getAppContainer()),
                    appPurchasesRepository = DefaultLocalStoreItemsRepository(getAppContainer(), presenter.dataAccessId)
                )

                presenter.attachViewModel(this)
            }
    }

    /**
     * Apply incoming arguments
     */
    private fun applyArguments() {
        getArgs()?.apply {
            // Only the data access id comes from the arguments here, and it must be set before
            // initViewModel reads it.
            presenter.dataAccessId = dataAccessId
        }
    }

    private fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return DefaultStoreBinding(
            fragment = this,
            inflater = inflater,
            container = container
        ).apply {
            initViews()
            presenter.attachView(this)
            binding = this
        }.getRootView()
    }

    private fun registerMenuProvider() {
        // Bound to viewLifecycleOwner at RESUMED, so the menu shows only while the view is resumed
        // and the provider is dropped when the view is destroyed.
        requireActivity().addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.menu_store, menu)
                    setupSearchView(menu)

                    /***
                     * Find the filter input item
                     */
                    menu.findItem(R.id.action_filter)?.also {
                        // Skipped when the inflated menu has no filter item; otherwise the item is
                        // set up with the presenter's current filter text.
                        menuHelper.setupFilterItem(it, true, presenter.getFilterText())
                    }
                }
                // Returning false leaves every menu selection unhandled here, so other handlers
                // receive it.
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false
            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    private fun onViewReady() {
        presenter.onViewCreated()
        // Registered here rather than in onCreate, because viewLifecycleOwner is only available
        // once the view has been created.
        registerMenuProvider()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        presenter.restoreState(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresh starts read the arguments; recreated fragments rely on restoreState with the saved
        // bundle.
        if (savedInstanceState == null) applyArguments()
        restoreState(savedInstanceState)
        initViewModel()
    }

    private fun setupSearchView(menu: Menu) {
        val filterItem = menu.findItem(R.id.action_filter)
        // The cast yields null when the item is missing or its action view is not an appcompat
        // SearchView, and that null is passed to the binding.
        binding?.setSearchView(
            filterItem?.actionView as? SearchView
        )

        binding?.getSearchView()?.apply { queryHint = this@DefaultStoreFragment.resources.getString(R.string.filter_hint) }
        // The listeners attach to whatever SearchView the binding now holds, which may be null,
        // together with the filter menu item.
        object : SearchViewHelper() {
            override fun onQueryTextChanged(text: String?) {
                presenter.onFilterTextChanged(text)
            }

            override fun onExpandedChanged(item: MenuItem, isExpanded: Boolean) {
                presenter.onFilterExpandedChanged(isExpanded)
            }
        }.attach(binding?.getSearchView(), filterItem)
    }

    fun getArgs() = arguments?.let { StoreFragmentArgs.fromBundle(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createView(inflater = inflater, container = container)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }
}
