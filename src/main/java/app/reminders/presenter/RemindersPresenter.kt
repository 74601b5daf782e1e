/*
 * Holds the state of a reminder list screen and passes data between a view and a view model. After
 * setView and bindViewModel, start subscribes once to the view model's LiveData for dataAccessId.
 * Each emission is copied, cached and pushed to the view through showInstances. Search, sort, tab,
 * selection-mode and connectivity values are plain fields that saveState writes to a Bundle and
 * restoreState reads back, along with the cached list. Edits change the cached list first and are
 * then sent to the view model under the same dataAccessId.
 */
package app.reminders.presenter

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.reminders3.ReminderListModel
import app.reminders3.ReminderListView
import com.priritec.reminders.ui.fragments.contracts.RemindersFragmentContract
import uk.co.pelrevan.android.db.entities.ReminderEvent
import uk.co.pelrevan.android.db.entities.ReminderInstance

class RemindersPresenter : ReminderListModel {

    // Subscribes to the view model's data only once, on the first start
    private val lazyLoader: Lazy<Unit> = lazy { observeData() }

    private var items: ArrayList<ReminderInstance>? = null
    private var connected = true
    private var viewContract: ReminderListView? = null
    private var viewModel: RemindersFragmentContract.ViewModel? = null

    /**
     * setView and bindViewModel must both be called before the first start. If either is missing,
     * this returns early, yet the lazy value is still marked computed, and later starts never
     * subscribe.
     */
    private fun observeData() {
        val owner = viewContract ?: return
        val model = viewModel ?: return
        (model.data(dataAccessId) as LiveData<List<ReminderInstance>?>).observe(owner, FunctionObserver {
            // Copying into a new ArrayList means removals in deleteInstance do not touch the list
            // the view model emitted.
            showInstances(it?.let { items -> ArrayList(items) })
        })

    }

    private fun triggerLoad() {
        lazyLoader.value
    }

    /**
     * Selects the data set used for observing, deleting and updating. It starts at 0 and is
     * restored from the Bundle.
     */
    override var dataAccessId: Long = 0

    private var reminderId: Long = 0
    override fun getReminderId(): Long = reminderId
    override fun setReminderId(reminderId: Long) {
        this.reminderId = reminderId
    }

    /**
     * Activity is fixed at true, and setActive ignores its argument.
     */
    override fun isActive(): Boolean = true

    override fun setActive(active: Boolean) {}

    override fun isNew(): Boolean = false

    private var initialized = false
    /**
     * Reports the flag written by setRefreshing and saved as "initialized", not whether the list
     * has entries.
     */
    override fun hasItems(): Boolean {
        return initialized
    }

    override fun setRefreshing(b: Boolean) {
        initialized = b
    }

    override fun getDataLoadedMillis(): Long {
        return dataLoadedMillis
    }

    override fun setDataLoadedMillis(dataLoadedMillis: Long) {
        this.dataLoadedMillis = dataLoadedMillis
    }

    override fun getConnected(): Boolean {
        return connected
    }

    override fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    override fun getInstances(): ArrayList<ReminderInstance>? {
        return items
    }

    /**
     * The cache may be null, but the view is always given a list, which is empty when nothing is
     * cached. Without an attached view, only the cache changes.
     */
    override fun showInstances(reminders: ArrayList<ReminderInstance>?) {
        items = reminders
        val view = viewContract ?: return
        view.showResults(reminders ?: ArrayList())
    }

    /**
     * Keys must match those read in restoreState. The instance list is stored under the
     * ReminderEvent class name, although it holds ReminderInstance values.
     */
    override fun saveState(outState: Bundle) {
        outState?.let {
            outState.putLong("dataAccessId", dataAccessId)
            outState.putBoolean("initialized", hasItems())
            outState.putString("searchQuery", getQuery())
            outState.putBoolean("expandedSearch", isSearchExpanded())
            outState.putInt("tabPosition", getTabPosition())
            outState.putLong("dataLoadedMillis", dataLoadedMillis)
            outState.putParcelableArrayList(ReminderEvent::class.java.name, getInstances())
            outState.putBoolean("connected", connected)
        }
    }


    override fun start() {
        triggerLoad()
    }

    override fun detachView() {
    }

    /**
     * Order matters here. The query is set before getQuery copies it into the filter text, and the
     * restored list reaches the view only if a view is already attached.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let { bundle ->
            dataAccessId = bundle.getLong("dataAccessId")
            initialized = bundle.getBoolean("initialized")
            setFilter(bundle.getString("searchQuery"))
            setFilterText(getQuery())
            setSearchExpanded(bundle.getBoolean("expandedSearch"))
            setPosition(bundle.getInt("tabPosition"))
            dataLoadedMillis = bundle.getLong("dataLoadedMillis")
            showInstances(bundle.getParcelableArrayList(ReminderEvent::class.java.name))
            connected = bundle.getBoolean("connected")
        }
    }

    private var searchQuery: String? = null
    override fun getQuery(): String? {
        return searchQuery
    }
    override fun setFilter(query: String?) {
        searchQuery = query
    }

    private var selection: ReminderInstance? = null
    override fun getSelection(): ReminderInstance? {
        return selection
    }
    override fun removeInstance(instance: ReminderInstance?) {
        selection = instance
    }


    private var savedQuery: String? = null
    override fun getFilterText(): String? {
        return savedQuery
    }

    override fun setFilterText(query: String?) {
        savedQuery = query
    }

    private var searchText: String? = null
    override fun getSort(): String? {
        return searchText
    }

    override fun setSort(sort: String?) {
        searchText = sort
    }

    private var expandedSearch = false
    override fun isSearchExpanded(): Boolean {
        return expandedSearch
    }

    override fun setSearchExpanded(expanded: Boolean) {
        expandedSearch = expanded
    }

    private var tabPosition = 0
    override fun getTabPosition(): Int {
        return tabPosition
    }

    override fun setPosition(position: Int) {
        tabPosition = position
    }

    private var dataLoadedMillis = 0L

    /**
     * Selection mode is held in dirty and is changed through setEditable.
     */
    private var dirty = false
    override fun isSelectionMode(): Boolean {
        return dirty
    }
    override fun setEditable(editable: Boolean) {
        dirty = editable
    }

    override fun setView(view: ReminderListView) {
        viewContract = view
    }

    override fun bindViewModel(viewModel: RemindersFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    /**
     * Wraps a Kotlin function as an Observer so that observeData can pass a lambda.
     */
    private class FunctionObserver(private val function: (List<ReminderInstance>?) -> Unit) : Observer<List<ReminderInstance>?> {
        override fun onChanged(t: List<ReminderInstance>?) = function(t)
    }

    override fun deleteInstance(instance: ReminderInstance) {
        // Matches by id, so a different object with the same id is found. If nothing cached
        // matches, the view model is not asked to delete either.
        val items = items?.find { it.id == instance.id } ?: return
        this.items?.remove(items)
        viewModel?.delete(dataAccessId, instance)
        val ins = this.items
        // The view is told only when the list ends up null or empty, for example after deleting
        // the last of one cached item.
        if (ins == null || ins.size == 0) {
            viewContract?.showResults(this.items ?: ArrayList())
        }
    }

    override fun selectInstance(instance: ReminderInstance) {
        // The cached entry's completion flag is copied from the argument. The update is sent to
        // the view model even when no cached entry matches.
        val itemz = items?.find { it.id == instance.id }
        itemz?.isCompleted = instance.isCompleted
        viewModel?.update(dataAccessId, instance)
    }
}
