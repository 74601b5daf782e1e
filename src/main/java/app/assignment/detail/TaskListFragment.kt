package app.assignment.detail

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.itemlists.AssignmentListContract
import app.navigation2.AssignmentNavArgs
import app.notification3.NotificationModel
import app.screen.WorksetSubmissionView
import app.submissions.view.EmptyStateHolder
import app.ui.messages.SnackbarPresenter
import app.ui.messages.ViewMessenger
import app.workset.models.ToDoListItemModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.priritec.workset.ui.widgets.HintView
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * Base of the task lists of the workset screen (to-do items of a student or parent, assignments of a
 * teacher): tabs over a refreshable list with its empty view and panels. The subclass names the tabs,
 * turns the items into rows (itemFilter) and the rows into an adapter (createAdapter), and sets the
 * panels for the current tab (updateVisibility, setListMode, onProfileChanged, onListUpdated).
 */
abstract class TaskListFragment(
    protected val partial: WorksetSubmissionView,
    protected val layoutInflater: LayoutInflater,
    group: ViewGroup?
) : EmptyStateHolder {

    val root: View = layoutInflater.inflate(R.layout.task_list, group, false)

    private val messenger: ViewMessenger = SnackbarPresenter()

    protected var tabLayout: TabLayout? = root.findViewById(R.id.task_list_tabs)
    protected var headerContainer: View? = root.findViewById(R.id.task_list_header)
    protected var promptTitle: TextView? = root.findViewById(R.id.task_list_prompt_title)
    protected var noteTitle: TextView? = root.findViewById(R.id.task_list_note_title)
    protected var placeholderPanel: View? = root.findViewById(R.id.task_list_placeholder)
    protected var placeholderTitle: TextView? = root.findViewById(R.id.task_list_placeholder_title)
    protected var footerPanel: View? = root.findViewById(R.id.task_list_footer)
    protected var footerTitle: TextView? = root.findViewById(R.id.task_list_footer_title)
    protected var errorPanel: View? = root.findViewById(R.id.task_list_rate_panel)
    protected var emptyIcon: ImageView? = root.findViewById(R.id.task_list_empty_icon)
    protected var statusText: TextView? = root.findViewById(R.id.task_list_status)
    protected var secondaryFab: FloatingActionButton? = root.findViewById(R.id.task_list_secondary_fab)

    private val promptView: ViewGroup? = root.findViewById(R.id.task_list_prompt)
    private val noteView: ViewGroup? = root.findViewById(R.id.task_list_note)
    private val emptyStateView: View? = root.findViewById(R.id.task_list_empty)
    private val listView: RecyclerView? = root.findViewById(R.id.task_list_recycler)
    private val refreshView: SwitchableSwipeRefreshLayout? = root.findViewById(R.id.task_list_refresh)
    private val fabView: FloatingActionButton? = root.findViewById(R.id.task_list_fab)
    private val primaryButtonView: Button? = root.findViewById(R.id.task_list_primary_button)
    private val secondaryButtonView: Button? = root.findViewById(R.id.task_list_secondary_button)
    private val hintViewHolder: HintView? = root.findViewById(R.id.task_list_hint)
    private var searchViewHolder: SearchView? = null
    private var switchView: SwitchCompat? = null

    private var tabsBuilt = false
    private var selectingTab = false

    /** The titles of the tabs, one tab each. */
    abstract val tabTitles: Array<out String?>?

    /** Builds the rows of the current tab from the loaded items. */
    abstract val itemFilter: AssignmentListContract?

    /** Makes the adapter over the rows that itemFilter built. */
    abstract fun createAdapter(context: Context, items: List<AdapterModel>): RecyclerView.Adapter<*>

    /** True when the adapter row shows the given item. */
    abstract fun matchesItem(model: Parcelable, adapterModel: Any): Boolean

    init {
        listView?.layoutManager = LinearLayoutManager(root.context)
    }

    override fun registerCallbacks() {
        refreshView?.setOnRefreshListener { onRefresh() }
    }

    override fun updateLayout() {
        updateVisibility()
    }

    override fun startLayoutAnimation() {
        listView?.startLayoutAnimation()
    }

    /** The host fragment of this list. */
    protected fun get(): WorksetSubmissionView = partial

    /** Called when the user picks a tab. */
    open fun onPageSelected(position: Int) {
    }

    /** Shows or hides the panels above and below the list for the current tab. */
    open fun updateVisibility() {
        promptView?.visibility = View.GONE
        noteView?.visibility = View.GONE
        placeholderPanel?.visibility = View.GONE
        footerPanel?.visibility = View.GONE
    }

    /** Sets up the empty view; animate tells whether it appears with an animation. */
    open fun setListMode(animate: Boolean) {
    }

    /** Sets up the add buttons for the profile of the list. */
    open fun onProfileChanged(profile: Profile?) {
    }

    /** Called each time the list has been bound. */
    open fun onListUpdated() {
    }

    /** Called when a refresh has ended. */
    open fun onRefreshEnd() {
    }

    /** Shows the empty view in place of the list. */
    protected fun showEmptyState() {
        listView?.visibility = View.GONE
        emptyStateView?.visibility = View.VISIBLE
        setListMode(false)
    }

    private fun buildTabs() {
        val tabs = tabLayout ?: return
        if (tabsBuilt) {
            return
        }
        tabsBuilt = true
        val titles = tabTitles ?: emptyArray()
        selectingTab = true
        for (title in titles) {
            tabs.addTab(tabs.newTab().setText(title ?: ""))
        }
        selectingTab = false
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (!selectingTab) {
                    val model = partial.eventsRepository
                    model.tabPosition = tab.position
                    onPageSelected(tab.position)
                    bindList(model.getItems() ?: ArrayList<Any>(), model.sessionContext, false, model.profile)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun bindList(items: ArrayList<*>, notificationModel: NotificationModel?, animate: Boolean, profile: Profile?) {
        buildTabs()
        val source: List<Any> = items.filterNotNull()
        val rows = itemFilter?.buildItems(source) ?: source
        val models = rows.filterIsInstance<AdapterModel>()
        listView?.adapter = createAdapter(root.context, models)
        if (models.isEmpty()) {
            listView?.visibility = View.GONE
            emptyStateView?.visibility = View.VISIBLE
            setListMode(animate)
        } else {
            emptyStateView?.visibility = View.GONE
            listView?.visibility = View.VISIBLE
        }
        updateVisibility()
        onProfileChanged(profile)
        onListUpdated()
    }

    override fun onRefresh() {
        partial.eventsRepository.isRefreshing = true
    }

    /** Removes the row of the given item. */
    override fun onRestoreState(state: Parcelable) {
        rebind()
    }

    /** Adds the row of the given item. */
    override fun showState(state: Parcelable) {
        rebind()
    }

    /**
     * A to-do row's check box changed: the item is sent completed or not (the share-target list,
     * ToDoListPartial, also takes its row out), and the list shows it so.
     */
    override fun showState(state: Parcelable, animate: Boolean) {
        if (state !is ToDoItem) return rebind()
        val updatedItem = ToDoItem.create()
        updatedItem.id = state.id
        updatedItem.consume(state)
        updatedItem.isCompleted = animate
        partial.eventsRepository.updateItem(updatedItem)
    }

    /**
     * A to-do row was tapped (ResetClickListener): its task's details open for the list's data access
     * id. The teacher's list opens its assignment rows in its own showItem.
     */
    override fun showItem(id: Long, state: Parcelable, animate: Boolean) {
        val todo = (state as? ToDoListItemModel)?.model ?: return
        partial.navigator?.navigateTo(WorksetDetailsContentFragmentIntent(
            AssignmentNavArgs(id, todo.type, todo.classTaskId, todo.id, todo.isCompleted)))
    }

    /**
     * A row of the share's list was tapped (ToDoItemClickListener): its task's details open, as
     * showItem opens them, and take the shared item.
     */
    override fun showToDoItem(toDoItem: ToDoItem) {
        showItem(partial.eventsRepository.dataAccessId, ToDoListItemModel(model = toDoItem), false)
    }

    override fun restoreState(state: Parcelable) {
        rebind()
    }

    private fun rebind() {
        val model = partial.eventsRepository
        bindList(model.getItems() ?: ArrayList<Any>(), model.sessionContext, false, model.profile)
    }

    override fun onLoaded() {
        rebind()
    }

    override fun onNoItems() {
        showEmptyState()
    }

    override fun onHasItems() {
        emptyStateView?.visibility = View.GONE
        listView?.visibility = View.VISIBLE
    }

    override fun onSearch() {
        hintViewHolder?.visibility = View.VISIBLE
    }

    /** enabled is the refreshing state of the screen model. */
    override fun setEnabled(enabled: Boolean) {
        val wasRefreshing = refreshView?.isRefreshing == true
        refreshView?.isRefreshing = enabled
        if (wasRefreshing && !enabled) {
            onRefreshEnd()
        }
    }

    override fun setTitle(title: String) {
        if (title.isNotEmpty()) {
            messenger.showMessage(root, title, Snackbar.LENGTH_LONG)
        }
    }

    override fun setPosition(position: Int) {
        buildTabs()
        val tab = tabLayout?.getTabAt(position) ?: return
        selectingTab = true
        tab.select()
        selectingTab = false
        // The rows of the tab follow the model's position (and the filters it is shown with).
        rebind()
    }

    override fun onRestoreState(state: Bundle) {
    }

    override fun getContainer(): ViewGroup? = promptView

    override fun getEmptyContainer(): ViewGroup? = noteView

    override fun getFab(): FloatingActionButton? = fabView

    override fun getRefreshLayout(): SwitchableSwipeRefreshLayout? = refreshView

    override fun getRecyclerView(): RecyclerView? = listView

    override fun getPrimaryButton(): Button? = primaryButtonView

    override fun getSecondaryButton(): Button? = secondaryButtonView

    override fun getEmptyView(): View? = emptyStateView

    override fun getHintView(): HintView? = hintViewHolder

    override fun getSearchView(): SearchView? = searchViewHolder

    override fun setSearchView(searchView: SearchView) {
        searchViewHolder = searchView
    }

    override fun setSwitch(switchView: SwitchCompat) {
        this.switchView = switchView
    }

    override fun getController(): ViewMessenger = messenger

    override fun getRootView(): View = root

    override fun showProgress() {
        refreshView?.isRefreshing = true
    }

    override fun hideProgress() {
        refreshView?.isRefreshing = false
    }

    override fun applyConfiguration(newConfiguration: Configuration) {
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    // The list follows the host fragment's lifecycle.
    override val lifecycle: Lifecycle
        get() = (partial as LifecycleOwner).lifecycle
}
