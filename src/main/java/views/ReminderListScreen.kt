/*
 * Builds the reminders list inside a layout that holds tabs and a RecyclerView. The tab listener
 * passes the tab's position to the fragment's repository and redraws from its instances. The
 * caller must run createView before anything that reads root, including showResults. showResults
 * maps the instances through ReminderListFilter and installs a new adapter of TaskViewHolder rows.
 * Those rows get their click and check actions from the two factories below, each bound to the
 * fragment.
 */
package views

import adapter.ItemFactory
import adapter2.FilterableAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseScreen
import app.reminders.ReminderListFilter
import app.reminders2.ReminderInstanceItem
import app.search2.MessageFilter
import app.reminders3.ReminderListView
import app.tasks.ui.TaskViewHolder
import app.ui.listeners.ItemCheckedChangeListener
import app.ui.listeners.ItemClickListener
import com.google.android.material.tabs.TabLayout
import fendaza.ReminderView
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.db.entities.ReminderInstance

/**
 * The reminders list screen that DefaultRemindersFragment builds: two tabs (outstanding, completed)
 * over the selected tab's reminders as ReminderListFilter gives them; tapping a row opens the
 * reminder, its check box marks it done.
 */
class ReminderListScreen(
    private val fragment: ReminderView,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(fragment, inflater, container), ReminderListView {

    /**
     * Set only in createView. Any earlier read throws UninitializedPropertyAccessException, and
     * showResults reads it for the adapter's context.
     */
    override lateinit var root: View
    private var recycler: RecyclerView? = null
    private var tabs: TabLayout? = null
    /**
     * This layout never finds the search view; only setSearchView fills it, and it stays null
     * until then.
     */
    private var search: SearchView? = null

    /**
     * Each call makes a new listener for one row. The item must be a ReminderInstanceItem, or the
     * cast throws ClassCastException when the row is bound.
     */
    private val clicks = object : ItemFactory {
        override fun create(item: Any) = ItemClickListener(fragment, item as ReminderInstanceItem)
    }
    private val checks = object : ItemFactory {
        override fun create(item: Any) = ItemCheckedChangeListener(fragment, item as ReminderInstanceItem)
    }

    /**
     * With attachToRoot false, root is not yet in container, and adding it is left to the caller.
     */
    override fun createView() {
        root = layoutInflater.inflate(R.layout.reminder_list, container, false)
        tabs = root.findViewById(R.id.reminder_tabs)
        recycler = root.findViewById<RecyclerView>(R.id.reminder_list).also {
            it.layoutManager = LinearLayoutManager(root.context)
        }
    }

    override fun getRecyclerView(): RecyclerView? = recycler

    override fun getTabLayout(): TabLayout? = tabs

    override fun getSearchView(): SearchView? = search

    override fun setSearchView(searchView: SearchView?) {
        search = searchView
    }

    /** The selected tab becomes the filter the list shows. */
    override fun addTabListener(listener: TabLayout.Tab) {
        // The repository learns the tab's position before its instances are read. A null instance
        // list shows as an empty list, not as an error.
        fragment.eventsRepository.setPosition(listener.position)
        showResults(fragment.eventsRepository.instances ?: ArrayList())
    }

    override fun updateInstance(instance: ReminderInstance, confirming: Boolean) {
        // The completion flag is set on the instance before the repository gets it, so the
        // repository always receives the instance already marked.
        instance.isCompleted = confirming
        fragment.eventsRepository.selectInstance(instance)
    }

    override fun showResults(results: ArrayList<ReminderInstance>) {
        // Null rows from the filter are dropped, so the adapter never holds a null item.
        val rows: List<Any> = ReminderListFilter(fragment).transform(results).filterNotNull()
        // Each call replaces the whole adapter rather than updating the old one. With no recycler,
        // the rows are built and then discarded.
        recycler?.adapter = object : FilterableAdapter(root.context, R.layout.reminder_item, rows) {
            // Every view type gets the same TaskViewHolder, wired to both the click and the check
            // factory.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder = TaskViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.reminder_item, parent, false), clicks, checks
            )
        }.apply { setItemFilter(MessageFilter()) }
    }
}
