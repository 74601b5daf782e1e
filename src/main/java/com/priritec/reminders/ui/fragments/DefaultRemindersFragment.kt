/*
 * Shows the reminder list, with RemindersPresenter as the model behind eventsRepository and a
 * ReminderListScreen as its view. onCreate restores model state, and onCreateView builds the view
 * and hands it to the model. onViewCreated binds a view model keyed by dataAccessId, reselects the
 * stored tab and starts loading. Search text filters the list adapter and is recorded in the
 * model, which also holds the expanded state that the menu is prepared from.
 */
package com.priritec.reminders.ui.fragments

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
import com.priritec.reminders.ui.fragments.contracts.RemindersFragmentContract
import com.priritec.reminders.ui.fragments.viewModels.DefaultRemindersFragmentViewModel
import fendaza.ReminderView
import java.util.Calendar
import app.ui.listeners.TabSelectionListener
import menus.MenuStateHelper
import app.menu.MenuStateUpdater
import app.reminders3.ReminderListModel
import app.reminders3.ReminderListView
import on.MenuRes
import on.StringRes
import on.ViewIds
import app.reminders.presenter.RemindersPresenter
import app.receivers.NetworkChangeNotifier
import uk.co.pelrevan.android.db.entities.ReminderInstance
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import views.ReminderListScreen

class DefaultRemindersFragment : BaseAppFragment(), ReminderView, NetworkChangeNotifier.Listener {
    override fun showReminder(item: ReminderInstance){

    }
    var remindersView: ReminderListView? = null
    override fun getReasonsRepository(): ReminderListView? = remindersView

    lateinit var viewModel: RemindersFragmentContract.ViewModel
    private val presenter: ReminderListModel = RemindersPresenter()
    override fun getEventsRepository(): ReminderListModel = presenter
    private val menuItemHelper: MenuStateUpdater = MenuStateHelper()
    /**
     * Runs in onCreate before any view exists; on first creation the bundle is null and is passed
     * on unchanged.
     */
    private fun restoreState(savedInstanceState: Bundle?) { eventsRepository.restoreState(savedInstanceState)}
    private fun handleFirstLaunch() {}
    /**
     * isAdded keeps the refresh from running while the fragment is not attached to an activity.
     */
    private fun refreshWhenAdded() { if (isAdded) eventsRepository.setRefreshing(true) }
    private fun requestInitialLoad() {
        eventsRepository.start()
    }
    private fun setupViewModelAndTabs() {
        val app = appContainer
        // Keyed by the contract class name plus dataAccessId, so a different id gets a separate
        // view model in this store.
        viewModel = ViewModelProvider(this, FragmentViewModelFactory(app))
            .get(
                RemindersFragmentContract.ViewModel::class.java.name + ":" + eventsRepository.dataAccessId,
                DefaultRemindersFragmentViewModel::class.java
            )
        // Bound before the tabs are touched. The tab at tabPosition (the second tab for 1) is then
        // selected and given a tab listener; an index with no tab makes getTabAt return null, and
        // the selection is skipped.
        eventsRepository.bindViewModel(viewModel)

        //Handle the selected tab position in the viewModel and the view
        remindersView
            ?.tabLayout
            ?.getTabAt(eventsRepository.tabPosition)
            ?.let { tab -> tab.select().also { remindersView?.addTabListener(tab) } }

        // Added after that selection, so the programmatic select is not reported to
        // TabSelectionListener.
        remindersView?.tabLayout?.addOnTabSelectedListener(TabSelectionListener(this))

        // Load the reminders when there are none yet
        if (!eventsRepository.hasItems()) refreshWhenAdded()
    }
    /**
     * The view is initialized before the model receives it, and remindersView is set so
     * getReasonsRepository and the menu code can reach it.
     */
    protected fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val contentView = ReminderListScreen(this, inflater, container)
        contentView.initialize()
        eventsRepository.setView(contentView)
        remindersView = contentView
        return contentView.root
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inform the fragment manager that we want the list actions updating
        setHasOptionsMenu(true)
        restoreState(savedInstanceState)
        if (savedInstanceState == null) handleFirstLaunch()
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuRes.reminders, menu)
        val item = menu.findItem(ViewIds.actionSearch)
        // The SearchView is the search item's action view; if the item is missing or holds another
        // view type, this is null and the setup calls below do nothing.
        remindersView?.searchView = item?.actionView as? SearchView
        remindersView?.searchView?.setQueryHint(resources.getString(StringRes.searchHint))
        remindersView?.searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit filters only when the adapter is a FilterableAdapter, the text is non-null
            // and the model holds no filterText yet; otherwise filterText is cleared, and
            // returning false lets the SearchView run its default submit handling.
            override fun onQueryTextSubmit(s: String?): Boolean {
                val adapter = remindersView?.recyclerView?.adapter as? FilterableAdapter
                if (adapter != null && s != null && eventsRepository.filterText == null) {
                    adapter.filter.filter(s)
                    eventsRepository.setFilter(s)
                    return true
                }
                eventsRepository.setFilterText(null)
                return false
            }

            // Filters on every text change, so the list narrows as each character is typed;
            // returns false when the adapter cannot filter.
            override fun onQueryTextChange(s: String?): Boolean {
                val adapter = remindersView?.recyclerView?.adapter as? FilterableAdapter
                if (adapter != null && s != null) {
                    adapter.filter.filter(s)
                    eventsRepository.setFilter(s)
                    return true
                }
                return false
            }
        })
        item?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Collapsing sets the filter to null while expanding sets an empty string, so the
                // model sees closed search and open but empty search as different values;
                // returning true lets the collapse happen.
                eventsRepository.setFilter(null)
                eventsRepository.setSearchExpanded(false)
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // The expand itself still goes ahead when the activity is null; only the query and search
                // state are left unchanged.
                if (activity != null) {
                    eventsRepository.setFilter("")
                    eventsRepository.setSearchExpanded(true)
                }
                return true
            }
        })
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createContentView(inflater = inflater, container = container)
    }
    override fun onPrepareOptionsMenu(menu: Menu) {
        val item = menu.findItem(ViewIds.actionSearch)
        if (item != null) {
            // The model's isSearchExpanded drives the item state each time the menu is prepared,
            // so the item follows the search state stored in the model.
            menuItemHelper.setMenuItemState(item, true, eventsRepository.isSearchExpanded)
        }
    }
    override fun onResume() {
        super.onResume()
        resetTabIfDateChanged()
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }
    override fun onStart() {
        super.onStart()
        eventsRepository.start()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModelAndTabs()
        requestInitialLoad()
    }
    private fun resetTabIfDateChanged() {
        // reminderId is read as a time in milliseconds; 0 or a negative value skips the check.
        val savedTaskId = eventsRepository.reminderId
        if (savedTaskId > 0) {
            val reminderDate = Calendar.getInstance().apply { timeInMillis = savedTaskId }
            val currentDate = Calendar.getInstance()
            val sameDayOfTimeAttributes = reminderDate.get(Calendar.DAY_OF_MONTH) == currentDate.get(Calendar.DAY_OF_MONTH)
            val sameMonthOfTimeAttributes = reminderDate.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH)
            val yearOfTimeAttributes = reminderDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)
            // Day, month and year are compared separately, and any difference counts: the last day
            // of one month against the first day of the next differs in both day and month.
            if (!sameDayOfTimeAttributes || !sameMonthOfTimeAttributes || !yearOfTimeAttributes) {
                remindersView
                    ?.tabLayout
                    ?.getTabAt(eventsRepository.tabPosition)
                    ?.let { tab -> tab.select().also { remindersView?.addTabListener(tab) } }
                // Storing the current time means later resumes on the same day skip the
                // reselection.
                eventsRepository.reminderId = currentDate.timeInMillis
            }
        }
    }
}
