/*
 * Lists class groups with a search action, keeping the dataAccessId, user, loading, query,
 * selection and visibility in a ClassGroupsPresenter. onCreate reads the fragment arguments only
 * on a fresh start, restores saved state, then builds a view model keyed by the dataAccessId and
 * binds it to the presenter. onCreateView attaches a ClassListView to the presenter. The options
 * menu depends on whether there is a selection, and its SearchView filters the list adapter while
 * storing the query in the presenter. When the presenter is empty at start, a runnable that
 * disables the presenter is posted for one minute later, and onStop cancels it.
 */
package com.priritec.myclasses.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import adapter2.FilterableAdapter
import app.navigation2.FeatureAccessArgs
import classgroups.ClassGroupsPresenter
import classgroupsres.ClassGroupsMenuIds
import classgroupsres.ClassGroupsMenus
import classgroupsres.ClassGroupsStrings
import app.myclasses.ui.ClassListView
import com.priritec.myclasses.ui.fragments.contracts.ClassGroupsFragmentContract
import com.priritec.myclasses.ui.fragments.viewModels.DefaultClassGroupsFragmentViewModel as ClassGroupsFragmentViewModel
import app.navigation.args.FragmentContract
import app.base2.SchoolView as AppCallbacks
import menus.MenuStateHelper
import app.menu.MenuStateUpdater
import app.myclasses.ui2.MyClassesPresenter
import app.myclasses.ui2.MyClassesView
import app.navigation5.Navigator as NavigationController
import app.repository3.ClassGroupRepository
import uk.co.pelrevan.android.models.TokenData
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

class DefaultClassGroupsFragment : BaseAppFragment(), FragmentContract {
    private var classGroupsView: MyClassesView? = null
    /**
     * Set in initViewModel during onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ClassGroupsFragmentContract.ViewModel
    private val presenter = ClassGroupsPresenter()
    override fun getEventsRepository(): ClassGroupsPresenter = presenter
    /**
     * One instance is kept, so onStop's removeCallbacks cancels the same runnable that onStart
     * posted.
     */
    private val refreshRunnable: Runnable = Runnable { stopRefresh(this) }
    private val menuStateUpdater: MenuStateUpdater

    override fun getRetryAction(): Runnable = this.refreshRunnable


    override fun getReasonsRepository(): MyClassesView? = classGroupsView

    /**
     * Rebuilt from the arguments on every read; it is null when the fragment has no arguments.
     */
    val fragmentArgs: FeatureAccessArgs?
        get() {
            val bundle = arguments
            return if (bundle != null) FeatureAccessArgs.fromBundle(bundle) else null
        }

    init {
        this.menuStateUpdater = MenuStateHelper()
    }

    private fun initViewModel() {
        // The key joins the view model interface name and the dataAccessId; for example, id 42
        // gives a key ending in ":42", so each id gets its own view model in this fragment's
        // store. readArguments and restoreState run first so that the id is set.
        viewModel = ViewModelProvider(this, FragmentViewModelFactory(appContainer))
                .get((ClassGroupsFragmentContract.ViewModel::class.java).name + ":" + eventsRepository.dataAccessId,
                        ClassGroupsFragmentViewModel::class.java) as ClassGroupsFragmentContract.ViewModel
        // A new repository is set on every call, including when the provider returns an existing
        // view model.
        viewModel.setClassGroupsRepository(ClassGroupRepository(appContainer ))
        eventsRepository.bindViewModel(viewModel)
        // User setup is skipped if the presenter already reports loading.
        if (!eventsRepository.isLoading) {
            setupUser()
        }
    }


    private fun readArguments() {
        val extras = fragmentArgs
        if (extras != null) {
            eventsRepository.dataAccessId = extras.dataAccessId
            // the presenter keeps the inactive mode (classes left) in its refreshing flag
            eventsRepository.setRefreshing(extras.isInactiveMode)
        }
    }

    private fun refreshData() {
        eventsRepository.refresh()
    }

    private fun stopRefresh(fragment: DefaultClassGroupsFragment) {
        fragment.eventsRepository.setEnabled(false)
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    private fun setupUser() {
        // Without an app host, nothing is set and the loading flag stays unchanged.
        if (appHost != null) {
            eventsRepository.setLoading(true)
            val token: TokenData? = tokenData
            if (token != null) {
                // The selected id is set only when token data exists; the user is set in either
                // case.
                eventsRepository.setSelectedId(token.userId)
            }
            eventsRepository.setUser(user)
        }
    }

    protected fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val fragment: ClassListView = ClassListView(this, inflater, container)
        fragment.initialize()
        // The presenter receives the view before it is stored for getReasonsRepository.
        eventsRepository.attachView(fragment)
        setClassGroupsView(fragment)
        return fragment.root
    }

    fun setClassGroupsView(classGroupsView: MyClassesView?) {
        this.classGroupsView = classGroupsView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // Arguments are read only on first creation; after recreation, the presenter's values are
        // left to restoreState.
        if (savedInstanceState == null){
            readArguments()
        }
        restoreState(savedInstanceState)
        initViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        var menuItem : MenuItem? = null
        // With a selection, the selection menu and its search item are used; otherwise the main
        // menu and its search item. onPrepareOptionsMenu picks the item by the same rule.
        if(eventsRepository.hasSelection()){
            inflater.inflate(ClassGroupsMenus.selectionMenu, menu)
            menuItem = menu.findItem(ClassGroupsMenuIds.searchWithSelection)
        } else {
            inflater.inflate(ClassGroupsMenus.mainMenu, menu)
            menuItem =  menu.findItem(ClassGroupsMenuIds.searchItem)
        }

        // If the item has no SearchView action view, null is set, and the hint and listener below
        // are skipped through the safe calls.
        if (reasonsRepository != null) reasonsRepository?.setSearchView(
            menuItem?.actionView as? SearchView
        )
        reasonsRepository?.searchView?.queryHint = this.resources.getString(ClassGroupsStrings.searchHint)
        reasonsRepository?.searchView?.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                val view: androidx.recyclerview.widget.RecyclerView? =
                    reasonsRepository?.recyclerView
                val adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>? = view?.adapter
                val filterableAdapter: FilterableAdapter? =
                    if (adapter is FilterableAdapter) adapter as FilterableAdapter? else null

                // Submit filters only when the presenter has no title. Any other case, including a
                // null query or an adapter that is not filterable, clears the subtitle and returns
                // false, so the SearchView falls back to its default handling.
                if (filterableAdapter != null && query != null && eventsRepository.title == null) {
                    filterableAdapter.getFilter().filter(query)
                    eventsRepository.setQuery(query)
                    return true
                } else {
                    eventsRepository.setSubtitle(null);
                }


                return false
            }

            override fun onQueryTextChange(query: String?): Boolean {
                val view: androidx.recyclerview.widget.RecyclerView? =
                    reasonsRepository?.recyclerView
                val adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>? = view?.adapter
                val filterableAdapter: FilterableAdapter? =
                    if (adapter is FilterableAdapter) adapter as FilterableAdapter? else null
                // Every text change filters the list and stores the query; returning false when
                // filtering is not possible leaves the change to the SearchView.
                if (filterableAdapter != null && query != null) {
                    filterableAdapter.getFilter().filter(query)
                    eventsRepository.setQuery(query)
                    return true
                }
                return false
            }

        })

        menuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                if (appHost != null) {
                    // Expanding starts the search with an empty query rather than null.
                    eventsRepository.setQuery("")
                    eventsRepository.setVisible(true)
                }
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                val host: AppCallbacks? = appHost
                // On collapse, if there is a host and the presenter is attached, a result of true
                // with no data is returned through the host's permissions navigator. The query and
                // visibility are reset in every case.
                if (host != null && eventsRepository.isAttached) {
                    val result: NavigationController? = host.permissions
                    result?.returnResult(AppNavigationResult(true, null))
                }
                eventsRepository.setQuery(null)
                eventsRepository.setVisible(false)
                return true
            }
        })

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createContentView(inflater, container)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        var searchItem: MenuItem? = null
        if(eventsRepository.hasSelection()){
            searchItem = menu.findItem(ClassGroupsMenuIds.searchWithSelection)
        } else {
            searchItem = menu.findItem(ClassGroupsMenuIds.searchItem)
        }

        if (searchItem != null) {
            // Runs on every menu invalidation, so the search item follows the presenter's
            // searching and attached flags.
            menuStateUpdater.setMenuItemState(searchItem, !eventsRepository.isSearching, eventsRepository.isAttached)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // init runs on each start before the emptiness check, so isEmpty reflects the presenter
        // after init.
        eventsRepository.init()
        if (eventsRepository.isEmpty) {
            // 60000 ms is one minute; when it fires, the posted runnable disables the presenter.
            handler.postDelayed(retryAction, 60000)
        }
    }

    override fun onStop() {
        // Removing the same runnable cancels a pending post, so it cannot fire while the fragment
        // is stopped.
        handler.removeCallbacks(retryAction)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Refreshing starts once the view exists, after createContentView has attached the list
        // view to the presenter.
        refreshData()
    }
}
