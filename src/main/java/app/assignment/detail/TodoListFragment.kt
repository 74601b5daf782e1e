package app.assignment.detail

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import android.AppEnvironment
import app.filters.ToDoItemAnimator
import app.format.DateFormats
import app.items.UserTypeItemType
import app.navigation2.TodoArgs
import app.screen.WorksetSubmissionView
import app.itemlists.AssignmentListContract
import app.itemlists.TodoListGroupingPresenter
import app.factories2.GradePresenterFactory
import app.factories2.SubjectPresenterFactory
import adapter.ItemFactory
import adapter2.FilterableAdapter
import app.workset.models.ToDoListItemModel
import app.navigation4.AppIconRes
import app.navigation4.LayoutIds
import app.navigation4.PluralRes
import app.navigation4.StringIds
import app.navigation4.ColorRes2
import app.config.RequestCodes
import app.config.TabIds
import app.screentitles.OpenedAnalyticsEvent
import app.screentitles.ListAnalyticsEvent
import app.screentitles.AddAnalyticsEvent

import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.CustomTodoItemFragmentIntent

/**
 * The constructor arguments go straight to TaskListFragment, and partial also feeds the presenter
 * below.
 */
class TodoListFragment(
    partial: WorksetSubmissionView,
    inflater: LayoutInflater,
    root: ViewGroup?
) : TaskListFragment(partial, inflater, root) {

    /**
     * Created once per fragment and returned by itemFilter on every read, so all callers share
     * this one instance.
     */
    private val presenter: AssignmentListContract = TodoListGroupingPresenter(partial)

    /// <summary>
    /// Opens the screen for creating a new todo item
    /// </summary>
    
    private fun openNewTodoItem() {
        // The new screen receives the repository's dataAccessId, and navigation is skipped without
        // error when navigationController is null.
        val intent = CustomTodoItemFragmentIntent(TodoArgs(get().eventsRepository.dataAccessId))
        get().navigationController?.navigateTo(intent, null)
    }

    /// <summary>
    /// Called when the todo item fab is clicked, guards access to premium ids only
    /// </summary>
    /// <param name="profile">Current profile</param>
    /// <param name="fab">Floating action button</param>
    /// <param name="view">View that was clicked</param>
    
    private fun onFabClicked(profile: Profile, fab: FloatingActionButton, view: View) {
        // When schoolView is null, nothing happens and no message is shown either.
        if (get().schoolView != null) {
            // Premium feature 8 unlocks creating todo items
            if (profile.premiumPackagePremiumFeatureIds.contains(8L)) {
                openNewTodoItem()
            } else {
                // If fab.context is null, the text is null and is still passed on to showMessage.
                showMessage(fab.context?.getString(RequestCodes.premiumFeatureRequired))
            }
        }
    }

    /// <summary>
    /// Show a message
    /// </summary>
    /// <param name="text">Text of message</param>
    
    private fun showMessage(text: String?) {
        get().showMessage(text)
    }

    /// <summary>
    /// Create our required page titles.
    /// </summary>
    
    override val tabTitles: Array<String>
        get() {
            // Each title falls back to "" when schoolView, its context or resources are missing,
            // so the returned array always holds three non-null strings.
            val titles = arrayOfNulls<String>(3)

            titles[0] = get().schoolView?.context?.resources?.getString(RequestCodes.firstTabTitle) ?: ""
            titles[1] = get().schoolView?.context?.resources?.getString(RequestCodes.secondTabTitle) ?: ""
            titles[2] = get().schoolView?.context?.resources?.getString(RequestCodes.thirdTabTitle) ?: ""

            // The map turns Array<String?> into Array<String>, and its fallback never fires after
            // the assignments above.
            return titles.map {
                it ?: ""
            }.toTypedArray()
        }

    override val itemFilter: AssignmentListContract get() {
        return presenter
    }

    /// <summary>
    /// Called when a page has been selected, logs an analytics event for the selected tab.
    /// </summary>
    /// <param name="position">Current tab position</param>
    
    override fun onPageSelected(position: Int) {
        get().schoolView?.apply {
            // Positions 0, 1 and 2 each track one event, any other position tracks nothing, and
            // nothing is tracked while schoolView is null.
            when (position) {
                1 -> background.analytics.track(ListAnalyticsEvent())
                2 -> background.analytics.track(OpenedAnalyticsEvent())
                0 -> background.analytics.track(AddAnalyticsEvent())
            }
        }
    }

    /// <summary>
    /// Update visibility of the prompt, placeholder, tab and footer views
    /// </summary>
    
    public override fun updateVisibility() {
        val todoHomework = get().eventsRepository.getItems()?.count { isPastTodo(it) } ?: 0

        if (get().eventsRepository.tabPosition == 0) {
            if (todoHomework > 0) {
                container?.visibility = View.VISIBLE
                // A count of 1 selects overdueSingle and a count of 3 selects overdueMultiple;
                // both embed the same plural quantity string.
                if (todoHomework == 1) {
                    promptTitle?.text = root.context.getString(
                        RequestCodes.overdueSingle,
                        root.context.resources.getQuantityString(PluralRes.todoItems, todoHomework, todoHomework)
                    )
                } else {
                    promptTitle?.text = root.context.getString(
                        RequestCodes.overdueMultiple,
                        root.context.resources.getQuantityString(PluralRes.todoItems, todoHomework, todoHomework)
                    )
                }
            } else {
                container?.visibility = View.GONE
            }

            emptyContainer?.visibility = View.GONE
            placeholderPanel?.visibility = View.GONE
        } else if (get().eventsRepository.tabPosition == 1) {
            container?.visibility = View.GONE
            emptyContainer?.visibility = View.GONE

            placeholderPanel?.visibility = View.VISIBLE
            placeholderTitle?.text = root.context.getString(RequestCodes.placeholderMessage)
        } else {
            container?.visibility = View.GONE
            emptyContainer?.visibility = View.GONE
            placeholderPanel?.visibility = View.GONE
        }

        // The date filter overrides the tab branch above by hiding the tab layout, container and
        // empty container, and leaves the placeholder panel as that branch set it.
        if (get().eventsRepository.isDateFiltered) {
            tabLayout?.visibility = View.GONE
            container?.visibility = View.GONE
            emptyContainer?.visibility = View.GONE

            val min = get().eventsRepository.period?.startMillis ?: 0L
            val max = get().eventsRepository.period?.endMillis ?: 0L
            // The footer shows only when the period spans more than 86,400,000 ms. For example,
            // start 0 and end 172,800,000 show "min - max", while a missing period gives 0 - 0 and
            // hides the footer.
            if (max - min > 86.4e6.toLong()) {
                footerPanel?.visibility = View.VISIBLE
                footerTitle?.let {
                    val minString = DateFormats.formatDateWithSuffix(min)
                    val maxString = DateFormats.formatDateWithSuffix(max)
                    it.text = "$minString - $maxString"
                }
            } else {
                footerPanel?.visibility = View.GONE
            }
        } else {
            tabLayout?.visibility = View.VISIBLE
            footerPanel?.visibility = View.GONE
        }
    }

    /// <summary>
    /// True if an uncompleted todo item is overdue and due after the period start
    /// </summary>
    /// <param name="parcelable">Parcelable item</param>
    
    private fun isPastTodo(parcelable: Parcelable): Boolean {
        val item = parcelable as? ToDoItem ?: return false
        return item.dueOn < DateFormats.now().time && (get().eventsRepository.period?.startMillis
            ?: 0L) < item.dueOn && !item.isCompleted
    }

    /// <summary>
    /// Sets up the empty view of the todo list
    /// </summary>
    
    public override fun setListMode(animate: Boolean) {
        // The top margin is reset only when the params are FrameLayout.LayoutParams; other layout
        // params are left untouched.
        val params = emptyView?.layoutParams
        (params as? FrameLayout.LayoutParams)?.topMargin = 0
        emptyIcon?.visibility = View.GONE
        statusText?.text = root.context.getString(StringIds.emptyList)
    }

    /// <summary>
    /// Called when a new profile has been chosen
    /// </summary>
    /// <param name="profile">new profile</param>
    public override fun onProfileChanged(profile: Profile?) {
        // A non-null profile shows and styles the secondary FAB and binds its click, a null
        // profile hides it, and the primary fab is hidden in both cases.
        if (profile != null) {
            secondaryFab?.apply {
                show()

                backgroundTintList = root.context.getColorStateList(ColorRes2.fabBackground)
                setImageResource(AppIconRes.addTodo)
                imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this@TodoListFragment.rootView.context,
                        ColorRes2.fabIcon
                    )
                )
                // SRC_ATOP applies the fabIcon colour only over the icon's own pixels.
                imageTintMode = PorterDuff.Mode.SRC_ATOP

                // The listener captures this profile, so a later profile change relies on this
                // method running again to rebind it.
                setOnClickListener { onFabClicked(profile, this, it) }
            }
        } else {
            secondaryFab?.hide()
        }

        fab?.hide()
    }

    /// <summary>
    /// True if the adapter model holds the given todo item
    /// </summary>
    /// <param name="model">Item to check</param>
    /// <param name="adapterModel">Adapter model</param>
    /// <returns>True if ok</returns>
    override fun matchesItem(model: Parcelable, adapterModel: Any): Boolean {
        if (model is ToDoItem && adapterModel is ToDoListItemModel) {
            // Rows match by id only, and a row with a null model never matches.
            return adapterModel.model != null && adapterModel.model?.id == model.id
        }

        return false
    }

    /// <summary>
    /// Removes the given todo item from the list, along with its header when no item is left under it
    /// </summary>
    /// <param name="parcelable">Item to remove</param>
    override fun onRestoreState(parcelable: Parcelable) {
        // Removal only runs on tab 2, or on tab 0 with the incomplete-only filter; in every other
        // state the call is ignored.
        val updateProgress = get().eventsRepository.tabPosition == 2
        val isFilteredToPeriod =
            get().eventsRepository.tabPosition == 0 && get().eventsRepository.isIncompleteOnlyFilterEnabled

        if ((parcelable is ToDoItem) && (updateProgress || isFilteredToPeriod)) {
            val adapter = recyclerView?.adapter as? FilterableAdapter ?: return
            for (i in 0 until adapter.itemCount) {
                val item = adapter.getItem(i)

                if (item is ToDoListItemModel && parcelable.id == item.id) {
                    item.apply {
                        // A header directly above the removed row is dropped when the row is last,
                        // or when the next row has no model (another header), because that header
                        // would be left empty. In rows [H1, A, H2, B], removing B also removes H2,
                        // and removing A also removes H1.
                        if (i > 0) {
                            val prev = adapter.getItem(i - 1) as? ToDoListItemModel
                            if ((prev?.isHeader == true)) {
                                if (i >= adapter.itemCount - 1) {
                                    adapter.removeItem(prev)
                                } else {
                                    val next = adapter.getItem(i + 1) as? ToDoListItemModel
                                    if (next != null && next.model == null) {
                                        adapter.removeItem(prev)
                                    }
                                }
                            }
                        }

                        // Removal is by row object rather than index, so removing the header first
                        // does not change which row goes here.
                        adapter.removeItem(this)
                    }

                    // Only the first row with a matching id is removed.
                    break
                }
            }

            if (adapter.itemCount == 0) {
                // Once the last row is gone, the list is rebound with an empty list and the
                // repository's session context and profile.
                bindList(
                    ArrayList<Any>(),
                    get().eventsRepository.sessionContext,
                    true,
                    get().eventsRepository.profile
                )
            }
        }
    }

    /// <summary>
    /// Creates a list of items based on the data layer
    /// </summary>
    /// <param name="context">Android context</param>
    /// <param name="items">List of items to add</param>
    /// <returns>Adapter</returns>
    override fun createAdapter(context: Context, items: List<uk.co.pelrevan.android.ui.adapters.models.AdapterModel>): RecyclerView.Adapter<*> {
        val dataSet = items.filterIsInstance<ToDoListItemModel>()
        val adapter = FilterableAdapter(
            context,
            intArrayOf(TabIds.todoRow, LayoutIds.headerRow),
            dataSet
        )
        // A null user, or a user with a null type, passes null into UserTypeItemType.
        adapter.setViewTypeProvider(UserTypeItemType(get().user?.type?.let { UserType.fromCode(it) }))

        val factories = mutableListOf<ItemFactory>()
        factories.add(GradePresenterFactory(get()))
        factories.add(SubjectPresenterFactory(get()))
        // The factories are registered in order, grade first and then subject.
        adapter.setItemModels(factories)

        val animator = ToDoItemAnimator()
        adapter.setItemFilter(animator)
        // The current search query is applied straight away, so a fresh adapter starts out already
        // filtered.
        animator.filter(get().eventsRepository.searchQuery)

        return adapter
    }

    /// <summary>
    /// Adds an item to the list
    /// </summary>
    /// <param name="parcelable">Parcelable item</param>
    
    override fun showState(parcelable: Parcelable) {
        val updateProgress = get().eventsRepository.tabPosition == 2
        val isFilteredToPeriod =
            get().eventsRepository.tabPosition == 0 && get().eventsRepository.isIncompleteOnlyFilterEnabled

        if (parcelable !is ToDoItem || !updateProgress && !isFilteredToPeriod) {
            return
        }

        val adapter = recyclerView?.adapter as? FilterableAdapter
        if (adapter != null && adapter.itemCount > 0) {
            var inRange = false

            val now = DateFormats.now().time
            val thisWeek = LongArray(2)
            // Both arrays get the bounds of the day at now - 86,400,000 in slots [0] and [1].
            // thisWeek picks the header label, and range is first a cutoff and later reused for
            // each header's day.
            DateFormats.fillDayBounds(now - 86.4e6.toLong(), thisWeek)

            val range = LongArray(2)
            DateFormats.fillDayBounds(now - 86.4e6.toLong(), range)
            // Items due after that day's upper bound are not inserted at all.
            if (parcelable.dueOn > range[1]) {
                return
            }

            // Rows are scanned top-down for the first item due earlier than the new one, or due at
            // the same time with a title that sorts after it ignoring case. With rows due 300 and
            // 200, a new item due 250 stops at the 200 row.
            for (i in 0 until adapter.itemCount) {
                val item = adapter.getItem(i)

                if (item is ToDoListItemModel) {
                    // If a row with the same id already exists, nothing is inserted.
                    if (parcelable.id == item.id) {
                        return
                    }

                    val todo = item.model
                    if (todo != null && (todo.dueOn < parcelable.dueOn || (todo.dueOn == parcelable.dueOn && todo.visibleTitle.compareTo(
                            parcelable.visibleTitle,
                            true
                        ) > 0))
                    ) {
                        // Outside the current header's day, the model and then the header are both
                        // inserted at i - 1, so the header ends up directly above the new item.
                        if (!inRange) {
                            val message =
                                if (parcelable.dueOn >= thisWeek[0] && parcelable.dueOn <= thisWeek[1]) {
                                    root.context.getString(StringIds.yesterday)
                                } else {
                                    DateFormats.formatDateWithSuffix(parcelable.dueOn)
                                }

                            // Add in list position above
                            adapter.insertItem(ToDoListItemModel(model = parcelable), i - 1)
                            adapter.insertItem(
                                ToDoListItemModel(header = message),
                                i - 1
                            )

                            recyclerView?.scrollToPosition(i - 1)
                        } else {
                            adapter.insertItem(ToDoListItemModel(model = parcelable), i)
                            recyclerView?.scrollToPosition(i)
                        }

                        return
                    } else if (item.isHeader) {
                        // Each header resets inRange, which becomes true only when the new item
                        // falls within the day bounds of the first item under that header.
                        inRange = false
                        val next = adapter.getItem(i + 1) as? ToDoListItemModel
                        if (next?.model != null) {
                            DateFormats.fillDayBounds(next.model!!.dueOn, range)
                            if (parcelable.dueOn >= range[0] && parcelable.dueOn <= range[1]) {
                                inRange = true
                            }
                        }
                    }
                }
            }

            // No earlier item was found, so the new item goes at itemCount, after the current
            // last row.
            val end = adapter.itemCount
            // The model is inserted at end before the header, so the header lands above it; inside
            // the last header's day, only the model is appended.
            if (!inRange) {
                val message =
                    if (parcelable.dueOn >= thisWeek[0] && parcelable.dueOn <= thisWeek[1]) {
                        root.context.getString(StringIds.yesterday)
                    } else {
                        DateFormats.formatDateWithSuffix(parcelable.dueOn)
                    }
                adapter.insertItem(ToDoListItemModel(model = parcelable), end)
                adapter.insertItem(ToDoListItemModel(header = message), end)
            } else {
                adapter.insertItem(ToDoListItemModel(model = parcelable), end)
            }
        } else {
            // With no adapter or no rows, the list is rebound holding just this item.
            val list = ArrayList<Parcelable>().apply { add(parcelable) }
            bindList(
                list,
                get().eventsRepository.sessionContext,
                true,
                get().eventsRepository.profile
            )
        }
    }

    /// <summary>
    /// Shows the rate app prompt when it is due
    /// </summary>
    public override fun onListUpdated() {
        get().schoolView?.let { schoolView ->
            val preferences = schoolView.background.preferences
            // The prompt logic runs only when access_rate_app is set, passed is unset and enough
            // time has gone by. A missing request time defaults to 0, so the elapsed time equals
            // the current clock.
            if (preferences.getBoolean("access_rate_app", false)) {
                val passed = preferences.getBoolean("access_rate_app_passed", false)
                val requestTime = System.currentTimeMillis() - preferences.getLong(
                    "app.smhw.rateAppReminderRequestTime",
                    0L
                )

                // Two weeks since the last request
                if (!passed && requestTime >= 1209600000L) {
                    // When the application context is not an AppEnvironment, errorPanel is left as
                    // it was.
                    val hasReview =
                        schoolView.context.applicationContext as? AppEnvironment

                    if (hasReview != null) {
                        val storage = hasReview.storage
                        // The panel is visible only when storage exists and isChecked() returns
                        // true.
                        errorPanel?.visibility =
                            if (storage != null && storage.isChecked()) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }
}
