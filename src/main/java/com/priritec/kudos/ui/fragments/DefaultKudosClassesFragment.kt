/*
 * Lists class groups through a KudosClassesPresenter and a ClassListPartial, with a search item
 * that filters the list adapter directly. On a fresh start onCreate copies only dataAccessId from
 * the arguments, then restores saved state. It then fetches a view model keyed by that id and
 * gives it a ClassGroupRepository before the presenter binds to it. onViewCreated asks the
 * presenter to make sure its data is loaded. onStart checks a shared preference, then refreshes.
 * Search text goes to the adapter's filter, and the presenter records it through setName.
 */
package com.priritec.kudos.ui.fragments

import app.base2.MainView
import adapter2.FilterableAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import com.priritec.kudos.ui.fragments.contracts.KudosClassesFragmentContract
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosClassesFragmentViewModel
import app.kudos.args.ClassGroupHost
import kudoscontract.ClassesPresenterContract
import app.kudos.ClassesView
import kudos.presenters.KudosClassesPresenter
import kudosres.R
import app.breakdown.ClassListPartial
import menus.MenuStateHelper
import app.menu.MenuStateUpdater
import navigation.KudosClassesArguments
import app.repository3.ClassGroupRepository
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultKudosClassesFragment : BaseAppFragment(), ClassGroupHost {

    /**
     * Assigned in initViewModel during onCreate, so reading it any earlier throws.
     */
    override lateinit var viewModel: KudosClassesFragmentContract.ViewModel

    override var fragmentView: ClassesView? = null

    override val presenter: ClassesPresenterContract = KudosClassesPresenter()

    private val actionItemStyler: MenuStateUpdater = MenuStateHelper()

    /**
     * Parsed again from the arguments bundle on every read; null when no bundle was set.
     */
    val navigationArguments: KudosClassesArguments?
        get() = arguments?.let { KudosClassesArguments.fromBundle(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // On recreation the arguments are skipped, so only restoreState feeds the presenter's id
        // here.
        if (savedInstanceState == null) {
            loadNavigationArguments()
        }

        restoreState(savedInstanceState)

        initViewModel()
    }

    protected fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Construct the fragment view and initialise control references
        val fragmentView = ClassListPartial(this, inflater, container).apply {
            buildView()
        }

        // Attached in onCreateView, before onViewCreated calls ensureLoaded.
        presenter.attachView(fragmentView)

        this.fragmentView = fragmentView

        return fragmentView.root
    }

    private fun initViewModel() {
        val modelFactory = FragmentViewModelFactory(appContainer)

        val provider = ViewModelProvider(this, modelFactory)

        // For a dataAccessId of 7 the key is the contract ViewModel class name plus ":7", giving
        // each id its own retained instance.
        val key = "${KudosClassesFragmentContract.ViewModel::class.java.name}:${presenter.dataAccessId}"

        val viewModel = provider.get(key, DefaultKudosClassesFragmentViewModel::class.java)

        this.viewModel = viewModel

        // The repository is set before the presenter is bound, so the presenter works with a view
        // model that already has its data source.
        viewModel.setRepository(ClassGroupRepository(appContainer))

        presenter.bindViewModel(viewModel)

        // Only apply these settings once
        if (!presenter.isLoaded) {
            applyUserSettings()
        }
    }

    private fun loadNavigationArguments() {
        val arguments = navigationArguments

        if (arguments != null) {
            // Only the id is taken from the arguments; this screen has no other argument fields.
            presenter.dataAccessId = arguments.dataAccessId
        }
    }

    private fun loadInitialData() {
        // This one call takes the place of the onViewReady and loadNavigationData pair used by the
        // details fragment.
        presenter.ensureLoaded()
    }

    private fun restoreState(bundle: Bundle?) {
        presenter.onRestoreInstanceState(bundle)
    }

    private fun applyUserSettings() {
        // This checks hostCallbacks rather than the host activity; when they are null the
        // presenter is not marked busy.
        if (hostCallbacks == null) return

        // Flag the presenter as busy whilst applying the settings
        presenter.setBusy(true)

        // Pass on the user id from the token
        val data = token

        // With no token, selectedId keeps its current value, but the user below is still set.
        if (data != null) {
            presenter.selectedId = data.userId
        }

        presenter.user = user
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createContentView(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Flag the view as ready and off we go
        loadInitialData()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_classes, menu)

        // Extract the search view from the menu item's action view
        val searchItem = menu.findItem(R.id.search_classes_item)

        fragmentView?.apply {
            // It becomes null when the action view is not a SearchView, and the hint and listeners
            // are then skipped.
            searchView = searchItem?.actionView as? SearchView
        }

        // Search query hint
        fragmentView?.searchView?.run {
            queryHint = this@DefaultKudosClassesFragment.resources.getString(R.string.search_hint_classes)
        }

        fragmentView?.searchView?.run {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // Fetch the recycler view adapter
                    val adapter = fragmentView?.recyclerView?.adapter

                    when {
                        (adapter is FilterableAdapter && newText != null && presenter.searchQuery == null) -> {
                            adapter.filter.filter(newText)

                            // Store the search query term
                            presenter.setName(newText)

                            return true
                        }
                        else -> {
                            presenter.setSearchQuery(null)
                        }
                    }

                    return false
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Fetch the recycler view adapter
                    val adapter = fragmentView?.recyclerView?.adapter

                    // Apply the search filter
                    if (adapter is FilterableAdapter && query != null) {
                        adapter.filter.filter(query)

                        // Store the search query term
                        presenter.setName(query)

                        return true
                    }

                    return false
                }
            })
        }

        searchItem?.run {
            setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    if (getHostActivity() != null) {
                        // Expanding resets the stored name to "" and enables the presenter only
                        // when a host activity exists; expansion itself is always allowed.
                        presenter.setName("")

                        presenter.setEnabled(true)
                    }

                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    val activity = getHostActivity()

                    // The host's fallback runs only when the host is a MainView and the presenter
                    // is both non-empty and dirty.
                    if (activity is MainView && !presenter.isEmpty && presenter.isDirty) {
                        activity.viewModel.fallback()
                    }

                    // On collapse the name is cleared and the presenter disabled, whether or not
                    // the fallback ran.
                    presenter.setName(null)

                    presenter.setEnabled(false)

                    return true
                }
            })
        }
    }

    /**
     * Unlike the details fragment, there is no host check here, and the state does not depend on
     * isSearching.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val searchItem = menu.findItem(R.id.search_classes_item)

        searchItem?.run {
            // The second argument is true only when the presenter is empty and not archived; for
            // example, empty but archived gives false.
            actionItemStyler.setMenuItemState(this, (presenter.isEmpty && !presenter.isArchived), presenter.isDirty)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        presenter.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        // Runs before refresh, so the refreshing flag is already set when refresh starts.
        applyAbilityPreference()

        presenter.refresh()
    }

    private fun applyAbilityPreference() {
        val prefs = getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)

        // A missing "abilityKudos" key reads as false, which turns refreshing on; when prefs is
        // null, nothing changes.
        if (prefs != null && !prefs.getBoolean("abilityKudos", false)) {
            presenter.setRefreshing(true)
        }
    }
}
