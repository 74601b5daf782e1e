/*
 * Adapts the shared task-list screen for to-do items, reading tab, filter, period and item state
 * from `partial.eventsRepository` and changing banners, buttons and adapter rows to match. After a
 * refresh it counts incomplete overdue items and, when there are many, opens a tutorial dialog at
 * most once every fourteen days. `showState` and `onRestoreState` insert or remove a single item
 * in the live `FilterableAdapter`, keeping date header rows paired with the items under them, and
 * rebind the list when it is empty. `setListMode` and the companion functions run a delayed
 * fade-in of the empty-state icon through `partial.handler`.
 */
package app.assignment.detail

import android.app.AlarmManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.screentitles.AddAnalyticsEvent
import app.screentitles.ListAnalyticsEvent
import app.screentitles.OpenedAnalyticsEvent
import android.AppEnvironment
import app.filters.ToDoItemAnimator
import app.format.DateFormats
import app.items.UserTypeItemType
import app.itemlists.AssignmentListContract
import app.itemlists.TodoListPresenter
import app.factories2.AssessmentPresenterFactory
import app.factories2.GradePresenterFactory
import app.navigation2.TodoArgs
import app.navigation2.TutorialNavArgs
import app.prefs.AppPrefs
import app.screen.WorksetSubmissionView
import app.tutorial.TutorialItems
import app.workset.models.ToDoListItemModel
import com.priritec.workset.ui.actions.WorksetReviewOverdueItemsAction
import app.navigation4.AnimResources
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.LayoutIds
import app.navigation4.PluralRes
import app.navigation4.StringIds
import app.config.RequestCodes
import app.config.TabIds
import adapter.ItemFactory
import adapter2.FilterableAdapter
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.TutorialItem
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import uk.co.pelrevan.android.ui.fragments.intents.CustomTodoItemFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.TutorialAlertDialogFragmentIntent

class TodoListFragment2(
    partial: WorksetSubmissionView,
    inflater: LayoutInflater,
    group: ViewGroup?
) : TaskListFragment(partial, inflater, group) {

    /**
     * Built once per fragment from `partial` and handed out unchanged by `itemFilter`.
     */
    private val listState: AssignmentListContract = TodoListPresenter(partial)

    /**
     * Rebuilt on every read; when `schoolView` or its context is null each of the three titles
     * falls back to an empty string, so the array always has one entry per tab index 0 to 2.
     */
    override val tabTitles: Array<String?> get() {
        val styleFactory = partial.schoolView
        val context = styleFactory?.context
        return arrayOf(
            context?.resources?.getString(RequestCodes.tabOne) ?: "",
            context?.resources?.getString(RequestCodes.tabTwo) ?: "",
            context?.resources?.getString(RequestCodes.tabThree) ?: ""
        )
    }

    override fun onRefreshEnd() {
        val nav = partial.eventsRepository
        val items = nav.getItems()
        var overdue = 0
        if (items != null) {
            val now = DateFormats.now().time
            for (model in items) {
                if (model is ToDoItem && model.dueOn < now && !model.isCompleted) {
                    overdue += 1
                }
            }
        }

        // Runs only on tabs 0 and 1 and only above twenty overdue items, so 21 triggers the check
        // and 20 does not.
        if ((nav.tabPosition == 0 || nav.tabPosition == 1) && overdue > 20) {
            val appPrefs = AppPrefs.getInstance()
            // The default of 0 means that, with no stored time, the elapsed time is the whole
            // current epoch time, so the first check always passes the interval test.
            val lastTime = appPrefs.getLong(
                "app.smhw.overdueTodoListLastWarnTime",
                0
            )
            val now = System.currentTimeMillis()
            val diff = now - lastTime
            val view = partial.schoolView
            // A dialog already shown under this tag blocks a second one from being stacked on top.
            val frag = view?.supportFragmentManager?.findFragmentByTag("ALERT_TUTORIAL")
            // Warn at most once every two weeks
            if (diff > 1000 * 60 * 60 * 24 * 14 && frag == null) {
                // If the application context is not an `AppEnvironment`, the method returns
                // without navigating or recording a time.
                val applicationEnv = (partial.context?.applicationContext as? AppEnvironment) ?: return
                applicationEnv.let {
                    // `filterIsInstance` keeps only `TutorialItem` entries, and they are copied
                    // into the `ArrayList` that `TutorialNavArgs` takes.
                    val tutorialItems = TutorialItems.INSTANCE.introTutorial
                    partial.navigationController?.navigateTo(
                        TutorialAlertDialogFragmentIntent(
                            TutorialNavArgs(
                                partial.eventsRepository.dataAccessId,
                                ArrayList(tutorialItems.filterIsInstance<TutorialItem>()),
                                root.context.getString(RequestCodes.tutorialTitle),
                                WorksetReviewOverdueItemsAction(),
                                root.context.getString(StringIds.tutorialAction)
                            )
                        ), null
                    )
                    // Written after the navigate call, so the next warning waits fourteen days
                    // from this moment. For example, 1,209,600,000 ms must pass.
                    appPrefs.edit {
                        putLong("app.smhw.overdueTodoListLastWarnTime", now)
                    }
                }
            }
        }
    }

    /**
     * Acts only on tab 2, or on tab 0 with the incomplete-only filter on. It removes the matching
     * row, and also the header just above it when that header would be left with no items: either
     * the row is the last one, or the next row has no model. For example, in [H1, A, H2, B],
     * removing A also removes H1 because H2 follows, and removing B also removes H2 because B is
     * last.
     */
    override fun onRestoreState(dataItem: Parcelable) {
        val nav = partial.eventsRepository
        val a = nav.tabPosition == 2
        val b = nav.tabPosition == 0 && nav.isIncompleteOnlyFilterEnabled
        if ((dataItem is ToDoItem && (a || b))) {
            val adapter = (recyclerView?.adapter as? FilterableAdapter) ?: return
            val itemCount = adapter.itemCount
            for (i in 0 until itemCount) {
                val rawItem = adapter.getItem(i)
                if (rawItem !is ToDoListItemModel || dataItem.id != rawItem.id) continue
                if (i > 0) {
                    val replaceChild = adapter.getItem(i - 1)
                    if (replaceChild is ToDoListItemModel && replaceChild.isHeader) {
                        if (i < adapter.itemCount - 1) {
                            val cancelButton = adapter.getItem(i + 1)
                            if (cancelButton is ToDoListItemModel && cancelButton.model == null) {
                                adapter.removeItem(replaceChild)
                            }
                        } else {
                            adapter.removeItem(replaceChild)
                        }
                    }
                }
                adapter.removeItem(rawItem)
                break
            }
            // Once the last row is gone, an empty list is bound again with the repository's
            // session context and profile, instead of leaving an empty adapter in place.
            if (adapter.itemCount == 0) {
                bindList(
                    ArrayList<Any>(),
                    partial.eventsRepository.sessionContext,
                    true,
                    partial.eventsRepository.profile
                )
            }
        }
    }

    override val itemFilter: AssignmentListContract? get() {
        return listState
    }

    /**
     * Each of tabs 0, 1 and 2 sends its own analytics event; other indexes send nothing, and a
     * null view, background or analytics object silently skips tracking.
     */
    override fun onPageSelected(tabIndex: Int) {
        val schoolView = partial.schoolView
        when (tabIndex) {
            2 -> run {
                schoolView?.background?.analytics?.track(
                    OpenedAnalyticsEvent()
                )
            }
            1 -> run { schoolView?.background?.analytics?.track(ListAnalyticsEvent()) }
            0 -> run { schoolView?.background?.analytics?.track(AddAnalyticsEvent()) }
        }
    }

    /**
     * Unlike `onRefreshEnd`, an item counts here only if it is also due after the period start.
     * With no period the start is 0, so any positive due time passes.
     */
    override fun updateVisibility() {
        val nav = partial.eventsRepository
        var overdue = 0
        val items = nav.getItems()
        if (items != null) {
            val now = DateFormats.now().time
            for (model in items) {
                if (model is ToDoItem && model.dueOn < now && (nav.period?.startMillis
                        ?: 0L) < model.dueOn && !model.isCompleted
                ) {
                    overdue += 1
                }
            }
        }
        if (nav.tabPosition == 0) {
            // The quantity string supplies the plural form for the count, and a separate outer
            // string is chosen for exactly one item.
            if (overdue > 0) {
                container?.visibility = View.VISIBLE
                if (overdue == 1) {
                    promptTitle?.text =
                        root.context.getString(RequestCodes.overdueSingular, root.context.resources.getQuantityString(PluralRes.overdueItems, overdue, overdue))
                } else {
                    promptTitle?.text =
                        root.context.getString(RequestCodes.overdueplural, root.context.resources.getQuantityString(PluralRes.overdueItems, overdue, overdue))
                }
            } else {
                container?.visibility = View.GONE
            }
            emptyContainer?.visibility = View.GONE
            placeholderPanel?.visibility = View.GONE
        } else if (nav.tabPosition == 2 && overdue > 0) {
            container?.visibility = View.GONE
            placeholderPanel?.visibility = View.GONE
            emptyContainer?.visibility = View.VISIBLE
            noteTitle?.text = root.context.getString(
                RequestCodes.dueSoonMessage,
                root.context.resources.getQuantityString(PluralRes.dueSoonItems, overdue, overdue)
            )
        } else if (nav.tabPosition == 1) {
            container?.visibility = View.GONE
            emptyContainer?.visibility = View.GONE
            placeholderPanel?.visibility = View.VISIBLE
            placeholderTitle?.text = root.context.getString(RequestCodes.emptyMessage)
        } else {
            container?.visibility = View.GONE
            emptyContainer?.visibility = View.GONE
            placeholderPanel?.visibility = View.GONE
        }
        // A date filter overrides the tab branches above: tabs, banner and empty container are
        // hidden whatever was set before.
        if (nav.isDateFiltered) {
            tabLayout?.visibility = View.GONE
            container?.visibility = View.GONE
            emptyContainer?.visibility = View.GONE
            // The footer appears only when the period spans more than one day. For example, a
            // two-day period gives 172,800,000 ms, which is above 86,400,000. A null period gives
            // a span of 0, so the footer stays hidden.
            if ((nav.period?.endMillis ?: 0L) - (nav.period?.startMillis ?: 0L) > AlarmManager.INTERVAL_DAY
            ) {
                footerPanel?.visibility = View.VISIBLE
            } else {
                footerPanel?.visibility = View.GONE
            }
        } else {
            tabLayout?.visibility = View.VISIBLE
            footerPanel?.visibility = View.GONE
        }
    }

    /**
     * On tab 0 the empty view is lifted by the negative FAB margin and the icon is shown. When
     * animating, the icon starts at alpha 0, `startFadeIn` runs 500 ms later, and `showAfterFade`
     * sets full alpha another 100 ms after that. Other tabs reset the margin to 0 and hide the
     * icon.
     */
    override fun setListMode(animate: Boolean) {
        if (partial.eventsRepository.tabPosition == 0) {
            emptyIcon?.setImageResource(AppIconRes.emptyIcon)
            statusText?.text = root.context.getString(RequestCodes.statusEmpty)
            if (animate) {
                val layoutParams = emptyView?.layoutParams
                val params = if (layoutParams is FrameLayout.LayoutParams) layoutParams else null
                params?.topMargin =
                    -root.context.resources.getDimensionPixelSize(DimenRes.fabTopMargin)
                emptyIcon?.visibility = View.VISIBLE
                emptyIcon?.alpha = 0f
                partial.handler.postDelayed({ startFadeIn(this) }, 500)
            } else {
                val layoutParams = emptyView?.layoutParams
                val params = if (layoutParams is FrameLayout.LayoutParams) layoutParams else null
                params?.topMargin =
                    -root.context.resources.getDimensionPixelSize(DimenRes.fabTopMargin)
                emptyIcon?.visibility = View.VISIBLE
            }
        } else {
            val layoutParams = partial.reasonsRepository?.emptyView?.layoutParams
            val params = layoutParams as? FrameLayout.LayoutParams
            params?.topMargin = 0
            emptyIcon?.visibility = View.GONE
            statusText?.text = root.context.getString(StringIds.listStatus)
        }
    }

    /**
     * Header rows carry a null model, so they never match; only a to-do row wrapping an item with
     * the same id does.
     */
    override fun matchesItem(model: Parcelable, adapterModel: Any): Boolean {
        if (model is ToDoItem && adapterModel is ToDoListItemModel) {
            if (adapterModel.model != null && adapterModel.model?.id == model.id) {
                return true
            }
        }
        return false
    }


    override fun createAdapter(context: Context, items: List<AdapterModel>): RecyclerView.Adapter<*> {
        val toDoItems = ArrayList<ToDoListItemModel>()
        items.forEach {
            (it as? ToDoListItemModel)?.let {
                toDoItems.add(it)
            }
        }
        val result = FilterableAdapter(
            context,
            intArrayOf(TabIds.todoTab, LayoutIds.todoItemLayout),
            toDoItems)

        val user = partial.user
        val type = user?.type
        // The view type provider gets a null user type when either the user or its type code is
        // missing.
        result.setViewTypeProvider(UserTypeItemType(if (user != null && type != null) UserType.fromCode(type) else null))
        result.setItemModels(
            arrayListOf<ItemFactory>(
                GradePresenterFactory(partial),
                AssessmentPresenterFactory(partial)
            )
        )

        val listFilter = ToDoItemAnimator()
        result.setItemFilter(listFilter)
        // The current search query is applied at once, so a new adapter starts already filtered
        // the same way as the one it replaces.
        listFilter.filter(partial.eventsRepository.searchQuery)
        return result
    }

    override fun onProfileChanged(profile: Profile?) {
        // The secondary FAB is shown only when the premium feature ids contain 8; a null profile
        // or null id list takes the hide branch.
        if (profile?.premiumPackagePremiumFeatureIds?.contains(8L) == true
        ) {
            secondaryFab?.let {
                it.show()
                it.backgroundTintList =
                    root.context.getColorStateList(ColorRes2.fabBackground)
                it.setImageResource(AppIconRes.fabIcon)
                it.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        it.rootView.context,
                        ColorRes2.fabIconTint
                    )
                )
                it.imageTintMode = PorterDuff.Mode.SRC_ATOP
                // Clicks are ignored while `schoolView` is null; otherwise they open the custom
                // to-do screen for the repository's `dataAccessId`.
                it.setOnClickListener { _ ->
                    if (partial.schoolView == null) return@setOnClickListener
                    val intent = CustomTodoItemFragmentIntent(
                        TodoArgs(
                            dataAccessId = partial.eventsRepository.dataAccessId
                        )
                    )
                    partial.navigationController?.navigateTo(intent, null)
                }
            }
        } else {
            secondaryFab?.hide()
        }

        // The main FAB is always hidden
        fab?.hide()
    }

    /**
     * Places a new item into the sorted, date-grouped list under the same tab and filter
     * conditions as `onRestoreState`. `refDate` is one day (86,400,000 ms) before now, so
     * `dueDate` holds yesterday's start and end. `scanRange` starts with the same bounds but is
     * refilled later for other days.
     */
    override fun showState(dataItem: Parcelable) {
        val nav = partial.eventsRepository
        val a = nav.tabPosition == 2
        val b = nav.tabPosition == 0 && nav.isIncompleteOnlyFilterEnabled
        if (dataItem is ToDoItem && (a || b)) {
            val adapter =
                recyclerView?.adapter as? FilterableAdapter
            if (adapter != null && adapter.itemCount > 0) {
                // Day range of the previous day
                val dueDate = LongArray(2)
                val refDate = DateFormats.now().time - (1000 * 60 * 60 * 24)
                DateFormats.fillDayBounds(refDate, dueDate)

                val scanRange = LongArray(2)
                DateFormats.fillDayBounds(refDate, scanRange)
                // Items due after the end of yesterday are not inserted at all.
                if (dataItem.dueOn <= scanRange[1]) {
                    val itemCount = adapter.itemCount
                    var todayAdded = false
                    // `todayAdded` records whether the day of the last header seen, judged by the
                    // item right after that header, contains the new item's due time. In that case
                    // the item can join that group without a new header.
                    for (i in 0 until itemCount) {
                        val scanItem = adapter.getItem(i)
                        if (scanItem is ToDoListItemModel) {
                            if (dataItem.id == scanItem.id) {
                                // The item we're adding already exists. We can return now.
                                return
                            }
                            // Check that we're greater than the iterating item
                            if (scanItem.model?.run {
                                    dueOn < dataItem.dueOn || (dueOn == dataItem.dueOn && visibleTitle.compareTo(
                                        dataItem.visibleTitle,
                                        true
                                    ) > 0)
                                } == true) {
                                if (!todayAdded) {
                                    val title: CharSequence = if (dataItem.dueOn >= dueDate[0] && dataItem.dueOn <= dueDate[1]) {
                                        root.context.getString(StringIds.yesterdayHeader)
                                    } else {
                                        DateFormats.formatDateWithSuffix(dataItem.dueOn)
                                    }
                                    // Both inserts use index i - 1, and the header goes in second,
                                    // so it ends up directly before the new item. For example,
                                    // with i = 3 the header lands at 2 and the item at 3, and the
                                    // old row 2 moves to 4.
                                    val index = i - 1
                                    adapter.insertItem(ToDoListItemModel(model = dataItem), index)
                                    adapter.insertItem(ToDoListItemModel(header = title), index)
                                    recyclerView?.scrollToPosition(index)
                                    return
                                }
                                // The item joins the group found earlier, taking the matched row's
                                // position with no header of its own.
                                adapter.insertItem(ToDoListItemModel(model = dataItem), i)
                                recyclerView?.scrollToPosition(i)
                                return
                            } else if (scanItem.isHeader) {
                                // Every header resets the flag, so only the most recent group can
                                // be joined.
                                todayAdded = false
                                val nextItem =
                                    adapter.getItem(i + 1) as? ToDoListItemModel
                                val nextModel = nextItem?.model
                                if (nextModel != null) {
                                    DateFormats.fillDayBounds(nextModel.dueOn, scanRange)

                                    // Check if the current item is in the day represented by the next model
                                    if (dataItem.dueOn >= scanRange[0] && dataItem.dueOn <= scanRange[1]) {
                                        todayAdded = true
                                    }
                                }
                            }
                        }
                    }
                    // Reached when no row sorts after the new item. It is placed after the last
                    // row.
                    val index = adapter.itemCount
                    if (!todayAdded) {
                        val title: CharSequence =
                            if (dataItem.dueOn >= dueDate[0] && dataItem.dueOn <= dueDate[1]) {
                                root.context.getString(StringIds.yesterdayHeader)
                            } else {
                                DateFormats.formatDateWithSuffix(dataItem.dueOn)
                            }
                        adapter.insertItem(ToDoListItemModel(model = dataItem), index)
                        adapter.insertItem(
                            ToDoListItemModel(
                                header = title
                            ), index
                        )
                    } else {
                        adapter.insertItem(ToDoListItemModel(model = dataItem), index)
                    }
                }
            } else {
                // With no adapter, or an empty one, the list is bound again with just this item.
                val itemsToShow = ArrayList<Parcelable>()
                itemsToShow.add(dataItem)
                bindList(
                    itemsToShow,
                    partial.eventsRepository.sessionContext,
                    true,
                    partial.eventsRepository.profile
                )
            }
        }
    }

    /**
     * Shows or hides `errorPanel` only when the rate-app access flag is on, the prompt has not
     * passed, at least fourteen days have gone since the stored reminder time and at least one
     * item has been checked. If any condition fails, the panel is left as it was.
     */
    override fun onListUpdated() {
        val schoolView = partial.schoolView ?: return
        val preferences =
            schoolView.background.preferences
        if (preferences.getBoolean("access_rate_app", false)) {
            val hasPassed = preferences.getBoolean("access_rate_app_passed", false)
            val now = System.currentTimeMillis()
            val dateSinceLast = preferences.getLong("app.smhw.rateAppReminderRequestTime", 0).toLong()
            val todoItemsChecked = preferences.getInt("app.smhw.todoItemsCheckedCount", 0)
            if (!hasPassed && now - dateSinceLast >= 1000 * 60 * 60 * 24 * 14 && todoItemsChecked >= 1) {
                val applicationContext = schoolView.context.applicationContext as? AppEnvironment ?: return
                applicationContext.let {
                    // Visibility follows the app's storage `isChecked` flag; a null storage counts
                    // as unchecked and hides the panel.
                    errorPanel?.visibility = if (it.storage?.isChecked == true) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Takes the fragment explicitly because it lives in the companion. If `schoolView` is null
         * it returns before animating and before scheduling `showAfterFade`, so the icon keeps the
         * alpha of 0 set in `setListMode`.
         */
        private fun startFadeIn(fragment: TodoListFragment2) {
            val view = fragment.partial.schoolView ?: return
            val fadeIn = AnimationUtils.loadAnimation(view.context, AnimResources.fadeIn)
            fragment.emptyIcon?.startAnimation(fadeIn)
            val handler = fragment.partial.handler
            handler.postDelayed({ showAfterFade(fragment) }, 100)
        }

        /**
         * Alpha is restored only while `partial.isAdded` is true, so a callback that runs after
         * the fragment is removed leaves the icon untouched.
         */
        private fun showAfterFade(fragment: TodoListFragment2) {
            val viewExists = fragment.partial.isAdded
            if (viewExists) fragment.emptyIcon?.alpha = 1f
        }
    }
}
