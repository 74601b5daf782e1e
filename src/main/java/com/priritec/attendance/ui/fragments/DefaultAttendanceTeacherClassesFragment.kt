/*
 * Shows the teacher's class groups screen with a searchable options menu. It builds a
 * ClassGroupsView, binds it to a TeacherClassesPresenter, and renders that presenter with a view
 * model keyed by data access id, which receives class group and timetable repositories. On set-up,
 * and only while the presenter is not marked loading and a host is attached, it copies the user
 * and the token's user id into the presenter. The search view filters the list adapter and records
 * the query on the presenter, and expanding or collapsing the search item toggles the presenter's
 * query and refresh flags. onPrepareOptionsMenu then sets the search item's state from other
 * presenter flags.
 */
package com.priritec.attendance.ui.fragments

import adapter2.FilterableAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import app.attendance.marklist.TeacherClassesPresenter
import attendanceres.Ids
import attendanceres.Menus
import attendanceres.Strings
import app.attendance.register.ClassGroupsView
import app.attendance.ui2.AttendanceTeacherClassesFragmentView
import app.attendance.ui2.AttendanceTeacherClassesView
import com.priritec.attendance.ui.fragments.contracts.AttendanceTeacherClassesFragmentContract
import com.priritec.attendance.ui.fragments.viewModels.AttendanceTeacherClassesFragmentViewModel
import fragmentarguments.FeatureAccessArguments
import app.attendance.fragments.TeacherClassesFragment
import app.base2.MainView
import menus.MenuStateHelper
import app.menu.MenuStateUpdater
import app.repository3.ClassGroupRepository
import app.repository3.TimetableRepository
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultAttendanceTeacherClassesFragment : BaseAppFragment(), TeacherClassesFragment {

    lateinit var viewModel: AttendanceTeacherClassesFragmentContract.ViewModel
    override val presenter = TeacherClassesPresenter()

    private var screen: AttendanceTeacherClassesView? = null
    /**
     * Applies the enabled and selection state to the search item in onPrepareOptionsMenu.
     */
    private val selection: MenuStateUpdater = MenuStateHelper()

    override fun getReasonsRepository(): AttendanceTeacherClassesView? = screen

    override fun getEventsRepository(): AttendanceTeacherClassesFragmentView = presenter

    /**
     * Throws until initViewModel assigns the lateinit viewModel.
     */
    override fun getDiscussionViewModel(): AttendanceTeacherClassesFragmentContract.ViewModel = viewModel

    /**
     * Read from the arguments bundle each time, and null when no arguments were set.
     */
    val fragmentArguments: FeatureAccessArguments?
        get() = arguments?.let {
            FeatureAccessArguments.fromBundle(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the fragment to receive onCreateOptionsMenu and onPrepareOptionsMenu.
        setHasOptionsMenu(true)
        // Arguments are applied only on first creation; saved state covers recreation.
        if (savedInstanceState == null) {
            loadArguments()
        }
        restoreState(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater, container)
    }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // Initialized and bound to the presenter before being stored as screen. The menu callbacks
        // later reach it through getReasonsRepository.
        val screenView = ClassGroupsView(this, inflater, container)
        screenView.initialize()
        eventsRepository.bindTeacherClassesView(screenView)
        setScreen(screenView)
        return screenView.root
    }

    override fun onStart() {
        super.onStart()
        // Refreshes on every start and leaves the content visibility as it is.
        eventsRepository.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }

    private fun onViewReady() {
        eventsRepository.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    /**
     * Key example: with dataAccessId 3, the key is the contract's ViewModel class name plus ":3",
     * so each id keeps its own instance in this fragment's store.
     */
    private fun initViewModel() {
        // View models are kept apart per data access id
        viewModel = ViewModelProvider(this, FragmentViewModelFactory(appContainer))
                .get("${AttendanceTeacherClassesFragmentContract.ViewModel::class.java.name}:${eventsRepository.dataAccessId}"
                        , AttendanceTeacherClassesFragmentViewModel::class.java) as AttendanceTeacherClassesFragmentContract.ViewModel
        // Both repositories are set before renderViewModel. These lines must follow the
        // assignment, because discussionViewModel reads viewModel.
        discussionViewModel.setClassGroupsRepository(ClassGroupRepository(appContainer))
        discussionViewModel.setTimetableRepository(TimetableRepository(appContainer))
        eventsRepository.renderViewModel(discussionViewModel)
        // initUserContext sets isLoading to true when a host is attached, so a presenter already
        // marked loading does not copy the user again.
        if (!eventsRepository.isLoading) {
            initUserContext()
        }
    }

    fun setScreen(screen: AttendanceTeacherClassesView?) {
        this.screen = screen
    }

    private fun loadArguments() {
        fragmentArguments?.let { args ->
            eventsRepository.dataAccessId = args.dataAccessId
        }
    }

    private fun initUserContext() {
        // Without a host, nothing is set and isLoading keeps its value.
        appHost?.let {
            eventsRepository.isLoading = true
            val tokenData = tokenData
            // classId stays unchanged when there is no token data; user is assigned either way.
            if (tokenData != null) {
                eventsRepository.classId = tokenData.userId
            }
            eventsRepository.user = user
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // If the menu has no search item, searchItem is null: null is then passed to
        // bindSearchView and no expand listener is attached.
        inflater.inflate(Menus.attendanceMenu, menu)
        val searchItem = menu.findItem(Ids.searchItem)
        reasonsRepository?.bindSearchView(searchItem?.actionView as? SearchView)
        reasonsRepository?.searchView?.setQueryHint(resources.getString(Strings.searchHint))
        // The listener goes on whatever search view the screen holds after binding, and is skipped
        // when there is none.
        reasonsRepository?.searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String?): Boolean {
                // Filters only when the adapter is a FilterableAdapter, the text is non-null and
                // no label is set. Otherwise it clears the label and returns false, which leaves
                // the submit to SearchView's default handling. For example, with a label set, the
                // first submit only clears the label and the next submit filters.
                val adapter = reasonsRepository?.recyclerView?.adapter as? FilterableAdapter
                if (adapter != null && s != null && eventsRepository.label == null) {
                    adapter.filter.filter(s)
                    eventsRepository.searchQuery = s
                    return true
                }
                eventsRepository.label = null
                return false
            }

            override fun onQueryTextChange(s: String?): Boolean {
                // Each text change filters the list and records the query. Returns false when the
                // adapter is not filterable or the text is null.
                val adapter = reasonsRepository?.recyclerView?.adapter as? FilterableAdapter
                return adapter?.let {
                    s?.let {
                        adapter.filter.filter(it)
                        eventsRepository.searchQuery = it
                        true
                    } ?: false
                } ?: false
            }
        })
        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // When a host is attached, expanding starts an empty query, distinct from the null
            // query set on collapse, and marks the presenter as refreshing. Returning true lets
            // the item expand.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                appHost?.let {
                    eventsRepository.searchQuery = ""
                    eventsRepository.isRefreshing = true
                }
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Only a MainView host with selection enabled has its view model's fallback
                // called. The query is cleared and refreshing stopped whatever the host, and
                // returning true lets the item collapse.
                appHost?.let {
                    if (it is MainView && eventsRepository.isSelectionEnabled)
                        it.viewModel.fallback()
                }
                eventsRepository.searchQuery = null
                eventsRepository.isRefreshing = false
                return true
            }
        })
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val searchItem = menu.findItem(Ids.searchItem)
        searchItem?.let {
            // Search is enabled while the presenter's action is not done, and isSelectionEnabled
            // goes in as the third argument. Nothing changes when the menu has no search item.
            val isSearchEnabled = !eventsRepository.isActionDone
            val isEmpty = eventsRepository.isSelectionEnabled
            selection.setMenuItemState(searchItem, isSearchEnabled, isEmpty)
        }
    }
}
