/*
 * Lists assignments in two tabs on top of TaskListFragment, reading shared state such as tab
 * position, class group and data access id from the partial view's eventsRepository. createAdapter
 * wraps the assignment models in a FilterableAdapter. showItem opens the details screen for a
 * tapped one. onRefreshEnd scrolls to the first assignment due within the range fillDayBounds
 * gives for the current time. onPageSelected sends an analytics event that depends on the tab and
 * on whether a class group is set. The add button appears only for profiles with isSchoolHomework
 * and opens a bottom sheet with two options.
 */
package app.assignment.detail

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemFactory
import adapter2.FilterableAdapter
import app.adapters.viewtypes.TodoViewTypeFactory
import app.screentitles.DashboardUpcoming
import app.screentitles.ClassTaskListUpcoming
import app.screentitles.DashboardPast
import app.screentitles.ClassTaskListPast
import app.bottomsheets.DefaultNewHomeworkSheet
import app.bottomsheets.NeetoAppSheet
import app.config.RequestCodes
import android.AppEnvironment
import app.factories2.AdapterItemPresenterFactory
import app.format.DateFormats
import app.itemlists.AssignmentListBuilder
import app.itemlists.AssignmentListContract
import app.listeners.ItemEventsListener
import app.navigation2.AssignmentTabArgs
import app.navigation2.BottomSheetArgs
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import app.screen.WorksetSubmissionView
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import uk.co.pelrevan.android.ui.adapters.models.AssignmentAdapterModel
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.intents.BottomSheetFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetTeacherDetailsContentFragmentIntent

class HomeworkListFragment(partial: WorksetSubmissionView,
                           inflater: LayoutInflater,
                           group: ViewGroup?) : TaskListFragment(partial, inflater, group) {
    /**
     * Built once from the partial view and returned as itemFilter, so every filter request uses
     * this same instance.
     */
    private val presenter: AssignmentListContract = AssignmentListBuilder(partial)

    override val tabTitles: Array<String?>?
        get() {
            // A missing host view, context or resources gives an empty title rather than null, so
            // the array always has two entries.
            val first = partial.hostView?.context?.resources?.getString(RequestCodes.TAB_TITLE_FIRST) ?: ""
            val second = partial.hostView?.context?.resources?.getString(RequestCodes.TAB_TITLE_SECOND) ?: ""

            return arrayOf(first, second)
        }

    override val itemFilter: AssignmentListContract? get() = presenter

    override fun showItem(dataAccessId: Long, dataItem: Parcelable, dataChanged: Boolean) {
        // Items that are not AssignmentAdapterModel, or that wrap no assignment, open nothing.
        // Otherwise a new Assignment from Assignment.create takes the item's id, consumes the
        // item, and its id and type go into the tab arguments.
        val model = dataItem as? AssignmentAdapterModel
        val item = model?.model
        if (item != null) {
            val assignment: Assignment = Assignment.create()
            assignment.id = item.id
            assignment.consume(item)

            val intent = WorksetTeacherDetailsContentFragmentIntent(
                    AssignmentTabArgs(dataAccessId, assignment.id, assignment.assignmentType))
            partial.navigator?.navigateTo(intent)
        }
    }

    /**
     * Tab 0 is upcoming and tab 1 is past. Each sends a class-task-list event when a class group
     * is set and a dashboard event otherwise. Any other position, or no host view, sends nothing.
     */
    override fun onPageSelected(position: Int) {
        partial.hostView?.let {
            when (position) {
                0 -> {
                    if (partial.eventsRepository.classGroup != null) {
                        val event = ClassTaskListUpcoming()
                        it.background.analytics.track(event)
                    } else {
                        val event = DashboardUpcoming()
                        it.background.analytics.track(event)
                    }
                }
                1 -> {
                    if (partial.eventsRepository.classGroup != null) {
                        val event = ClassTaskListPast()
                        it.background.analytics.track(event)
                    } else {
                        val event = DashboardPast()
                        it.background.analytics.track(event)
                    }
                }
            }
        }
    }



    /**
     * The base logic runs first and its result is then overridden. The list container and the
     * empty container are hidden in both branches, and only tab position 1 shows the placeholder
     * panel.
     */
    override fun updateVisibility() {
        super.updateVisibility()

        // state 1 shows the placeholder panel instead of the list
        if (partial.eventsRepository.tabPosition == 1) {
            container?.visibility = View.GONE
            emptyContainer?.visibility = View.GONE
            placeholderPanel?.visibility = View.VISIBLE
            placeholderTitle?.text = root.context.getString(RequestCodes.NO_ASSIGNMENTS_MESSAGE)
        } else {
            container?.visibility = View.GONE
            emptyContainer?.visibility = View.GONE
            placeholderPanel?.visibility = View.GONE
        }
    }

    override fun setListMode(animate: Boolean) {
        // The top margin is reset only when the empty view's params are FrameLayout params. The
        // empty icon is hidden either way.
        val params = emptyView?.layoutParams

        if (params is FrameLayout.LayoutParams) {
            params.topMargin = 0
        }

        emptyIcon?.visibility = View.GONE
        statusText?.text = root.context.getString(StringIds.EMPTY_LIST_TEXT)
    }

    override fun onRefreshEnd() {
        // The scroll is skipped when the fragment is not added, the repository is not initialized,
        // or the adapter is not a FilterableAdapter.
        if (partial.isAdded && partial.eventsRepository.isInitialized) {
            recyclerView?.adapter?.let {adapter ->

                if (adapter is FilterableAdapter) {
                    val adapter = adapter as FilterableAdapter
                    // Slot 0 holds the lower bound and slot 1 the upper bound for now; the check
                    // below includes both ends.
                    val dateRange = LongArray(2)
                    val now = System.currentTimeMillis()
                    DateFormats.formats.fillDayBounds(now, dateRange)
                    val itemCount = adapter.itemCount
                    var targetPosition = 0

                    // first assignment due within the current range, else the top
                    for (i in 0 until itemCount) {
                        // The cast relies on every adapter item being an AssignmentAdapterModel,
                        // which holds for adapters built by createAdapter.
                        val item = (adapter.getItem(i) as AssignmentAdapterModel).model
                        if (item != null && item.dueOn >= dateRange[0] && item.dueOn <= dateRange[1]) {
                            targetPosition = i
                            break
                        }
                    }

                    // For example, with items due yesterday, today and tomorrow, position 1 is
                    // shown; if none falls in range, the list goes to position 0.
                    recyclerView?.scrollToPosition(targetPosition)
                }
            }
        }
    }

    override fun matchesItem(model: Parcelable, adapterModel: Any): Boolean {
        // Matches by id only when model is an Assignment and the adapter entry wraps a non-null
        // assignment; every other pair is false.
        return if (model is Assignment && adapterModel is AssignmentAdapterModel) {
            val itemModel = adapterModel.model
            itemModel != null && itemModel.id == model.id
        } else {
            false
        }
    }

    override fun createAdapter(context: Context, items: List<AdapterModel>): RecyclerView.Adapter<*> {
        val list = mutableListOf<AssignmentAdapterModel>()
        
        for (each in items) {
            if (each is AssignmentAdapterModel) {
                list.add(each)
            }
        }
        
        val adapter = FilterableAdapter(context, intArrayOf(LayoutIds.ASSIGNMENT_ITEM, LayoutIds.ASSIGNMENT_ITEM_ALT), list)
        adapter.setViewTypeProvider(TodoViewTypeFactory())
        val factories = mutableListOf<ItemFactory>()
        factories.add(AdapterItemPresenterFactory(partial))
        adapter.setItemModels(factories)
        adapter.setViewHolderFactory(ItemEventsListener())
        return adapter
    }

    override fun onProfileChanged(profile: Profile?) {
        // A null profile, or one without isSchoolHomework, hides the button. Otherwise it is
        // shown, tinted, given the add icon and wired to open the action sheet.
        if (profile != null && profile.isSchoolHomework) {
            fab?.show()
            fab?.backgroundTintList = root.context.getColorStateList(ColorRes2.FAB_TINT)
            fab?.setImageResource(AppIconRes.ADD)
            fab?.setOnClickListener({ onAddButtonClick(it) })
        } else {
            fab?.hide()
        }
    }

    override fun onListUpdated() {
        partial.hostView?.let {
            val preferences = it.background.preferences
            // Everything below depends on the "access_rate_app" flag. When that flag is false or
            // absent, the error panel is left as it is.
            if (preferences.getBoolean("access_rate_app", false)) {
                val rateAppPassed: Boolean = preferences.getBoolean("access_rate_app_passed", false)
                // A missing request time reads as 0, so the elapsed time counts from the epoch and
                // clears the threshold.
                val reminderRequestTime: Long = preferences.getLong("app.smhw.rateAppReminderRequestTime", 0)
                val reminderTimeSinceRequest = System.currentTimeMillis() - reminderRequestTime

                // two weeks in milliseconds
                if (!rateAppPassed && reminderTimeSinceRequest >= 1209600000L) {
                    // If the application context is not an AppEnvironment, the panel is left
                    // unchanged. A null storage counts as unchecked and hides the panel.
                    val appEnvironment = it.context.applicationContext as? AppEnvironment
                    if (appEnvironment != null) {
                        val storage = appEnvironment.storage
                        val show = storage?.isChecked ?: false

                        errorPanel?.visibility = if (show) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    private fun onAddButtonClick(view: View) {
        showActionSheet(partial)
    }

    private fun showActionSheet(component: WorksetSubmissionView) {
        // Both sheet options share the repository's data access id, and the new-homework option
        // also carries the class group, which may be null. With no host view, the sheet title is
        // null.
        val newHomeworkSheet = DefaultNewHomeworkSheet(
                component.eventsRepository.dataAccessId,
                component.eventsRepository.classGroup
        )

        val newAppSheet = NeetoAppSheet()
        val list = listOf<BaseBottomSheetItem>(
                newHomeworkSheet,
                newAppSheet
        )
        val bottomSheetArgs = BottomSheetArgs(
                component.eventsRepository.dataAccessId,
                component.hostView?.context?.getString(RequestCodes.SHEET_TITLE),
                list
        )
        val intent = BottomSheetFragmentIntent(bottomSheetArgs)

        component.navigator?.navigateTo(intent)
    }
}
