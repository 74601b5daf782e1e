/*
 * Shows the document list for one data-access id and forwards lifecycle, search and navigation
 * events to a DocumentListPresenter. On a fresh start onCreate sets the id from DataAccessNavArgs,
 * restores presenter state, then gets a ViewModel keyed by that id. Once the SearchResultsFragment
 * view exists, the presenter is initialized and the parent is rebuilt with
 * DocumentListIntentMapper. Navigation data is then loaded and a search menu installed. Search
 * text goes to presenter.filter and the expanded state to presenter.isSearchVisible, which is read
 * back each time the menu is rebuilt.
 */
package com.priritec.documents.ui.fragments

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
import app.documents2.DocumentRepositoryImpl
import app.navigation2.DataAccessNavArgs
import documentresources.R
import com.priritec.documents.ui.fragments.contracts.DocumentListFragmentContract
import com.priritec.documents.ui.fragments.viewModels.DefaultDocumentListFragmentViewModel
import documents.DocumentListPresenter
import app.ui.messages.SearchMenuBinder
import menus.MenuStateHelper
import app.menu.MenuStateUpdater
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.documents4.DocumentListContract
import attachments.ui.SearchResultsFragment
import documents.views.DocumentListPresenterContract
import documents.views.DocumentListViewContract

class DefaultDocumentListFragment : BaseAppFragment(), DocumentListContract {

    /**
     * Applies the stored expanded state to the search item whenever the menu is created.
     */
    private val searchState: MenuStateUpdater = MenuStateHelper()
    /**
     * This is null until onCreateView runs. setupSearchMenu stores the toolbar SearchView on it.
     */
    override var contentView: DocumentListViewContract? = null
    override lateinit var viewModel: DocumentListFragmentContract.ViewModel

    override val presenter: DocumentListPresenterContract = DocumentListPresenter()

    // The child-change check compares the selected child with this id, which the presenter holds.
    override fun getDataAccessId(): Long = presenter.dataAccessId

    private fun initViewModel() {
        // As in the details screen, the key carries the data-access id, so the id must be set
        // before this runs.
        viewModel = ViewModelProvider(
            this,
            FragmentViewModelFactory(appContainer)
        ).get(
            key = DocumentListFragmentContract.ViewModel::class.java.name + ":${presenter.dataAccessId}",
            modelClass = DefaultDocumentListFragmentViewModel::class.java
        ).apply {
            initializeRepositories(DocumentRepositoryImpl(appContainer))
            presenter.bindViewModel(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only on a first creation, so on recreation the values restored into
        // the presenter are not replaced.
        if (savedInstanceState == null) {
            loadArguments()
        }
        restoreState(savedInstanceState)
        initViewModel()
    }

    private fun loadArguments() {
        getArgs()?.let { args ->
            presenter.dataAccessId = args.dataAccessId
        }
    }

    override fun onNavigationResult(isConnected: Boolean, bundle: Bundle?) {
        // The returned bundle is passed to schoolHost's restoreState, and nothing happens when
        // schoolHost is null. isConnected is not used here.
        schoolHost?.restoreState(bundle)
    }

    private fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View =
        SearchResultsFragment(this, inflater, container).apply {
            buildView()
            presenter.attachView(this)
            // The qualified this is needed because inside apply, this refers to the
            // SearchResultsFragment, not the fragment that owns contentView.
            this@DefaultDocumentListFragment.contentView = this
        }.root

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createContentView(inflater, container)

    override fun onStart() {
        super.onStart()
        presenter.retry()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private fun setupView() {
        presenter.initialize()
        // The mapper turns a Profile into the list intent for that profile's id.
        rebuildForParent(DocumentListIntentMapper)
        loadNavigationData()
        setupMenu()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        presenter.restoreState(savedInstanceState)
    }

    private fun setupMenu() {
        // The provider is tied to viewLifecycleOwner at RESUMED, so the menu is added while the
        // view is resumed and removed when it drops below that state or is destroyed. A recreated
        // view therefore does not stack a second provider.
        requireActivity().addMenuProvider(object :
            MenuProvider {

            // Returning false consumes no item here, so selections fall through to other handlers.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.document_list, menu)
                setupSearchMenu(menu)
                menu.findItem(R.id.action_search)?.let {
                    // This restores the search item from presenter.isSearchVisible, so a rebuilt
                    // menu keeps the expanded or collapsed state the user left it in.
                    searchState.setMenuItemState(
                        it,
                        true,
                        presenter.isSearchVisible
                    )
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun setupSearchMenu(menu: Menu) {
        val searchItem = menu.findItem(R.id.action_search)
        // The safe cast yields null if the item is missing or its action view is not a SearchView.
        // The hint and binding below then act on null through safe calls.
        contentView?.searchView = searchItem?.actionView as? SearchView
        contentView?.searchView?.queryHint = resources.getString(R.string.search_hint)
        val searchMenuBinder = object : SearchMenuBinder() {
            override fun onQuery(query: String?) {
                presenter.filter(query)
            }

            override fun setChecked(item: MenuItem, isExpanded: Boolean) {
                // Saving the expanded flag in the presenter lets onCreateMenu reapply it the next
                // time the menu is inflated.
                presenter.isSearchVisible = isExpanded
            }
        }
        searchMenuBinder.bindSearchMenu(contentView?.searchView, searchItem)
    }

    /**
     * This returns null when the fragment has no arguments bundle.
     */
    fun getArgs(): DataAccessNavArgs? = arguments?.let { DataAccessNavArgs.fromBundle(it) }
}
