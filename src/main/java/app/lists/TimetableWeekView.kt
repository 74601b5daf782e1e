/*
 * Builds and drives a scrolling timetable list of days inside a coordinator layout whose
 * collapsible app bar holds a message banner. buildLayout must run first: it creates the views
 * that every other method reaches through nullable fields. Data arrives through setTimetableItems,
 * which either shows the empty state or submits models to a lazily created adapter and then
 * reveals the list after a delayed fade. A scroll listener reports the last visible day back to
 * the fragment's timetable state and toggles the banner. Date picking, linked-task picking and
 * error alerts go out through the activity host, and their results return through
 * handleAlertResult.
 */
package app.lists

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import ids.TimetableLayouts
import ids.TimetableStrings
import app.base.BaseScreen
import listeners.TaskSelectionListener
import format.resolveColor
import app.navigation2.AssignmentNavArgs
import app.format.ActivityClassNames
import app.ui.adapters.ItemListAdapter
import app.recycler.decor.StickyHeaderDecoration
import fragmentargs.DatePickerRangeLimiter
import events.TimetableScreenEvent
import app.format.ThemeAttrs
import timetables.TaskListFragment
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import adaptermodels.AdapterModelList
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.AppIconRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.Content
import uk.co.pelrevan.android.models.TimetableClassTask
import uk.co.pelrevan.android.models.TimetableContent
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.AssignmentBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragmentLegacy
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * Subclasses supply the adapter and the sticky-header section callback; everything else is shared
 * here.
 */
abstract class TimetableWeekView(
    partial: TaskListFragment,
    inflater: LayoutInflater,
    group: ViewGroup?
) : BaseScreen<TaskListFragment>(partial, inflater, group), TaskSelectionListener {

    override var recyclerView: RecyclerView? = null
    open var refreshLayout: SwitchableSwipeRefreshLayout? = null
    open var placeholderView: View? = null
    open var statusText: TextView? = null
    private var messageView: TextView? = null
    private var appBarLayout: AppBarLayout? = null
    private var loadingView: View? = null
    /**
     * Holds the most recently scheduled reveal so a newer showTimetable call can cancel it before
     * posting its own.
     */
    private var pendingRevealRunnable: Runnable? = null

    override lateinit var root: LinearLayout

    /**
     * Stays null until the first non-empty showTimetable call; methods that read it check for null
     * first.
     */
    protected var adapter: ItemListAdapter? = null
        private set

    private fun onPartialBound(taskListFragment: TaskListFragment) {

    }

    /**
     * Returns before building anything when the fragment has no activity host. Otherwise it builds
     * this hierarchy: root vertical LinearLayout, then a CoordinatorLayout, then the AppBarLayout
     * carrying the banner and the inflated content view below it.
     */
    override fun buildLayout() {
        val taskListFragment = partial as TaskListFragment
        val presenter = taskListFragment.activityHost() ?: return

        // Create the root content layout
        root = LinearLayout(presenter.context)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        root.orientation = LinearLayout.VERTICAL
        val bgColor = resolveColor(root.context.theme, root.context, ThemeAttrs.backgroundColor)
        root.setBackgroundColor(bgColor)

        val coordinatorLayout = CoordinatorLayout(root.context)
        // A height of 0 with weight 1.0 makes the coordinator take all vertical space left in the
        // root.
        coordinatorLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f)

        appBarLayout = layoutInflater.inflate(LayoutIds.timetableAppBar, coordinatorLayout, false) as? AppBarLayout
        appBarLayout?.setBackgroundColor(Color.TRANSPARENT)

        // The banner starts hidden; the scroll listener is the only place that shows it again.
        messageView = layoutInflater.inflate(TimetableLayouts.messageBanner, coordinatorLayout, false) as? TextView
        val warning = ContextCompat.getDrawable(root.context, AppIconRes.bannerIcon)
        messageView?.setCompoundDrawablesWithIntrinsicBounds(warning, null, null, null)
        messageView?.gravity = Gravity.START or Gravity.CENTER
        messageView?.setBackgroundColor(bgColor)
        messageView?.visibility = View.GONE
        messageView?.setPadding(
            root.context.resources.getDimensionPixelSize(DimenRes.bannerPaddingStart),
            root.context.resources.getDimensionPixelSize(DimenRes.bannerPadding),
            root.context.resources.getDimensionPixelSize(DimenRes.bannerPadding),
            root.context.resources.getDimensionPixelSize(DimenRes.bannerPadding)
        )
        val messageParams = AppBarLayout.LayoutParams(
            AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.WRAP_CONTENT
        )
        messageParams.g(0)
        appBarLayout?.addView(messageView, messageParams)

        val appBarParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT
        )
        // Disable dragging of the app bar
        appBarParams.setBehavior(AppBarLayout.Behavior().apply {
            setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return false
                }
            })
        })
        coordinatorLayout.addView(appBarLayout, appBarParams)

        val view = layoutInflater.inflate(LayoutIds.timetableContent, coordinatorLayout, false)

        // Set up the RecyclerView
        recyclerView = view.findViewById(IdRes.recyclerView)
        recyclerView?.let { rv ->
            rv.layoutManager = LinearLayoutManager(root.context)

            rv.j(
                StickyHeaderDecoration(
                    root.context, createDecorationSettings()
                )
            )
            val itemAnimator: SimpleItemAnimator = DefaultItemAnimator()
            // With change animations off, the per-row notifyItemChanged calls in refreshItems
            // rebind rows without cross-fading them.
            itemAnimator.setSupportsChangeAnimations(false)
            rv.itemAnimator = itemAnimator
        }

        // Get references to progress and placeholder
        loadingView = view.findViewById(IdRes.loadingView)
        placeholderView = view.findViewById(IdRes.placeholderView)
        statusText = view.findViewById(IdRes.statusText)

        // Set up pull to refresh, switched off
        refreshLayout = view.findViewById(IdRes.refreshLayout)
        refreshLayout?.setColorSchemeResources(
            ColorRes2.primary, ColorRes2.primary,
            ColorRes2.accent, ColorRes2.secondary
        )
        // The refresh layout is given colours, but the pull gesture is left switched off.
        refreshLayout?.isSwitchedOn = false

        val rlParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT
        )
        // ScrollingViewBehavior places the content view below the app bar and keeps it in step as
        // the bar's height changes.
        rlParams.setBehavior(AppBarLayout.ScrollingViewBehavior())
        coordinatorLayout.addView(view, rlParams)
        root.addView(coordinatorLayout)

        onPartialBound(taskListFragment)
        onViewReady()
    }

    private fun onViewReady() {
    }

    /**
     * Does nothing while the fragment is detached. The banner is hidden through a posted call, so
     * it happens on a later main-thread pass rather than during this one.
     */
    override fun selectDate(calendar: Calendar) {
        if (partial.isAdded) {
            recyclerView?.L1()

            // Blank the message
            partial.handler.post { hideMessageView(this) }

            // The scrolling-to-date flag is set only around the scroll call, so timetable state
            // can tell this scroll apart from one made by the user.
            partial.timetableState().setScrollingToDate(true)
            scrollToDate(calendar, true)
            partial.timetableState().setScrollingToDate(false)
        }
    }

    /**
     * Finds the first adapter item whose day has the same year, month and day of month as the
     * requested calendar. Each item's time is read in that item's own time zone, or the device
     * zone when the item is null. If no item matches, index stays 0 and the list goes to the top.
     * The smooth argument is not read.
     */
    private fun scrollToDate(calendar: Calendar, smooth: Boolean) {
        if (partial.isAdded && partial.timetableState().canScrollToDate()) {
            // Find the position in the adapter of the date
            var index = 0
            adapter?.let {
                for (i in 0 until it.itemCount) {
                    val item = it.itemAt(i)
                    val tz = item?.timeZone ?: TimeZone.getDefault()
                    val cal = Calendar.getInstance(tz)
                    cal.timeInMillis = item?.dayDate ?: Calendar.getInstance().timeInMillis
                    if (calendar[Calendar.YEAR] == cal[Calendar.YEAR] && calendar[Calendar.MONTH] == cal[Calendar.MONTH] && calendar[Calendar.DATE] == cal[Calendar.DATE]) {
                        index = i
                        break
                    }
                }

                val layoutManager = recyclerView?.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // An offset of 0 puts the matched day at the top edge of the list.
                    layoutManager.scrollToPositionWithOffset(index, 0)
                }
            }
        }
    }

    /**
     * With a calendar, the title is that calendar's full month name in US English, for example
     * "March". Without one, the fixed timetable title string is used.
     */
    override fun setToolbarTitle(calendar: Calendar?, dataAccessName: String?) {
        // Update toolbar
        val presenter = partial.activityHost() ?: return
        if (calendar != null) {
            presenter.showConfirmation(
                calendar.getDisplayName(
                    Calendar.MONTH, Calendar.LONG, Locale.US
                ),
                dataAccessName, true
            )
        } else {
            presenter.showConfirmation(
                presenter.context.getString(TimetableStrings.timetableTitle), dataAccessName, true
            )
        }
    }

    override fun setTimetableItems(adapterModels: AdapterModelList?, viewedWeekDate: Calendar, force: Boolean) {
        // A null list and an empty list both lead to the empty state; force is not read.
        if (adapterModels == null || adapterModels.isEmpty()) {
            // Display placeholders
            showEmptyState()
        } else {
            // Display the data
            showTimetable(adapterModels, viewedWeekDate)
        }
    }

    /**
     * Clears and hides the status text, then shows the list.
     */
    protected open fun showTimetable(adapterModels: AdapterModelList, viewedWeekDate: Calendar) {
        statusText?.text = ""
        recyclerView?.visibility = View.VISIBLE
        statusText?.visibility = View.GONE

        // The adapter is created and attached only once; later calls reuse it and only submit new
        // models.
        if (adapter == null) {
            adapter = createAdapter()
            recyclerView?.adapter = adapter
            recyclerView?.w()
            recyclerView?.n(scrollListener)
        }

        adapter?.submitModels(adapterModels)

        // Hide the results until they are revealed
        recyclerView?.alpha = 0.0f
        loadingView?.visibility = View.VISIBLE

        // Cancelling the earlier runnable means only the latest call's week is revealed, even when
        // data arrives twice within the 1800 ms delay.
        pendingRevealRunnable?.let { (partial as TaskListFragment).handler.removeCallbacks(it) }
        pendingRevealRunnable = Runnable { revealViewedWeek(this, viewedWeekDate) }
        (partial as TaskListFragment).handler.postDelayed(pendingRevealRunnable!!, 1800L)
    }

    abstract fun createAdapter(): ItemListAdapter

    /**
     * Rebinds every row one index at a time, for example indices 0 to 6 for seven items, so the
     * rows show their current data without new models being submitted.
     */
    override fun refreshItems() {
        if (partial.isAdded && adapter != null) {
            for (i in 0 until adapter!!.itemCount) {
                adapter!!.notifyItemChanged(i)
            }
        }
    }

    /**
     * The two web errors from the timetable repository load are handled here; any other error id
     * goes to the host's generic error display.
     */
    override fun handleAsyncError(errorId: String) {
        // Intercept the web connection error
        if (errorId == "ASYNC/timetable_schedule_items_repository_load/webConnectionError") {
            // When nothing has been loaded yet, the connection-error alert is shown along with the
            // empty-state text. Once items exist, only a load-failed alert appears and the list
            // stays as it is.
            if (partial.timetableState().loadedItems() == null || partial.timetableState().loadedItems()!!.isEmpty()) {
                val presenter = partial.activityHost()
                presenter?.showAlert(
                    ActionType.ALERT_DEFAULT,
                    0,
                    root.context.getString(StringIds.connectionError),
                    StringIds.dismiss,
                    0,
                    0,
                    null
                )
                updateMessage(false)
            } else {
                val presenter = partial.activityHost()
                presenter?.showAlert(
                    ActionType.ALERT_DEFAULT,
                    0,
                    root.context.getString(TimetableStrings.loadFailed),
                    StringIds.dismiss,
                    0,
                    0,
                    null
                )
            }
        } else if (errorId == "ASYNC/timetable_schedule_items_repository_load/webNoConnection") {
            // Both branches show the load-failed alert; they differ only in that the empty-state
            // text is refreshed when nothing is loaded.
            if (partial.timetableState().loadedItems() == null || partial.timetableState().loadedItems()!!.isEmpty()) {
                updateMessage(false)
                val presenter = partial.activityHost()
                presenter?.showAlert(
                    ActionType.ALERT_DEFAULT,
                    0,
                    root.context.getString(TimetableStrings.loadFailed),
                    StringIds.dismiss,
                    0,
                    0,
                    null
                )
            } else {
                val presenter = partial.activityHost()
                presenter?.showAlert(
                    ActionType.ALERT_DEFAULT,
                    0,
                    root.context.getString(TimetableStrings.loadFailed),
                    StringIds.dismiss,
                    0,
                    0,
                    null
                )
            }
        } else {
            var appEventName = errorId
            val parts = errorId.split("/")
            // An id with exactly three slash-separated parts is redirected to the default group,
            // keeping its last part: "ASYNC/foo/timeout" becomes "ASYNC/default/timeout". Any
            // other shape is passed on unchanged.
            if (parts.size == 3) {
                appEventName = "ASYNC/default/" + parts[2]
            }
            val presenter = partial.activityHost()
            presenter?.showError(appEventName)
        }
    }

    /**
     * Reads the action under the ActionType class name and routes it. Task selections open the
     * workset details screen, timetable date selections go to timetable state, and every other
     * action is passed to the host.
     */
    override fun handleAlertResult(bundle: Bundle?) {
        val presenter = partial.activityHost() ?: return
        bundle ?: return
        val action: String? = bundle.getString(ActionType::class.java.name)
        action?.let {
            if (bu.h_2.v(it, "ALERT_SELECT_TASK", true)) {
                // When the parcelable is missing or is not an Assignment, the safe cast yields
                // null and no navigation happens.
                val parcelable = bundle.getParcelable<Parcelable>(Assignment::class.java.name)
                val assignment = parcelable as? Assignment
                assignment?.let { task ->
                    val bundleNavigationDefaultsInfo = WorksetDetailsContentFragmentIntent(
                        AssignmentNavArgs(
                            partial.timetableState().dataAccessId,
                            task.assignmentType,
                            task.id,
                            task.id
                        )
                    )
                    partial.navigator()?.navigate(bundleNavigationDefaultsInfo)
                }
            } else if (bu.h_2.v(it, "ALERT_SELECT_TIMETABLE_DATE", true)) {
                partial.timetableState().onDateSelected(bundle)
            } else {
                presenter.handleAlertResult(bundle)
            }
        }
    }

    /**
     * Does nothing without a host or when the list is empty. Each task becomes a bare Assignment
     * holding only its id, title and type, and a null title or type becomes an empty string.
     */
    override fun showLinkedTasks(linkedTasks: List<TimetableClassTask>) {
        val presenter = partial.activityHost() ?: return
        if (linkedTasks.isEmpty()) return
        val tasksList = ArrayList<AssignmentBottomSheetItem>()
        for(task in linkedTasks) {
            val assignment = Assignment.empty()
            assignment.setId(task.id)
            assignment.setTitle(task.title ?: "")
            assignment.assignmentType = task.taskType ?: ""
            tasksList.add(AssignmentBottomSheetItem(assignment))
        }

        val pickerBottomSheetDialog = DefaultBottomSheetFragmentLegacy.newInstance(
            root.context.resources.getString(TimetableStrings.selectTask),
            tasksList, false, false, null)

        // The tag is the same string that handleAlertResult tests for task selection.
        bottomSheetPresenter().show(presenter, pickerBottomSheetDialog, "ALERT_SELECT_TASK")
    }

    override fun logBackgroundEvent() {
        val presenter = partial.activityHost() ?: return
        presenter.background?.analytics?.track(TimetableScreenEvent())
    }

    abstract fun createDecorationSettings(): StickyHeaderDecoration.SectionCallback

    /**
     * Hides the list, shows the status text and fills it with the matching empty message.
     */
    protected open fun showEmptyState() {
        recyclerView?.visibility = View.GONE
        statusText?.visibility = View.VISIBLE
        updateMessage(false)
    }

    /**
     * Picks the no-timetable text when timetable state asks for it, and the no-lessons text
     * otherwise; force is not read.
     */
    fun updateMessage(force: Boolean) {
        val dataAcc = partial as TaskListFragment
        if (dataAcc.timetableState().showsNoTimetableMessage()) {
            statusText?.text = dataAcc.getString(StringIds.noTimetable)
        } else {
            statusText?.text = root.resources.getString(TimetableStrings.noLessons)
        }
    }

    /**
     * The first visible item sets both the picker's starting day and its allowed range. The method
     * returns when there is no adapter or no visible position, which is reported as a negative
     * index.
     */
    override fun openDateSelector() {
        val presenter = partial.activityHost() ?: return
        var first = 0
        val layoutManager = recyclerView?.layoutManager
        first = if (layoutManager is StaggeredGridLayoutManager) {
            layoutManager.m2(null)[0]
        } else {
            (layoutManager as LinearLayoutManager).e2()
        }
        if (adapter == null || first < 0) return
        val listItem = adapter!!.itemAt(first)
        var earliest = listItem?.timetableEarliestRequestDate ?: Date(0)
        // Move the earliest selectable date three days forward
        earliest = Date(earliest.time + 259200000L)
        val latest = listItem?.timetableLatestRequestDate ?: Date(0)
        val tz = listItem?.timeZone ?: TimeZone.getDefault()
        // The starting day is read in the item's time zone, while the range bounds use the
        // default-zone Calendar.getInstance().
        val cal = Calendar.getInstance(tz)
        cal.timeInMillis = listItem?.dayDate ?: cal.timeInMillis
        val earliestCal = Calendar.getInstance()
        earliestCal.time = earliest
        val latestCal = Calendar.getInstance()
        latestCal.time = latest
        presenter.showDatePicker("ALERT_SELECT_TIMETABLE_DATE",
            cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DATE],
            DatePickerRangeLimiter(earliestCal, latestCal), null)
    }

    /**
     * Launches the print activity for the first visible day. The activity is given a
     * TimetableContent holding that day's date, its time zone, the data access id and the school
     * id. The school id is 0 when no school is found.
     */
    override fun printVisibleDay() {
        val presenter = partial.activityHost() ?: return
        var first = 0
        val layoutManager = recyclerView?.layoutManager
        first = if (layoutManager is StaggeredGridLayoutManager) {
            layoutManager.m2(null)[0]
        } else {
            (layoutManager as LinearLayoutManager).e2()
        }
        if (adapter == null || first < 0) return
        val listItem = adapter!!.itemAt(first) ?: return
        val intent = Intent()
        intent.setClassName(presenter.context, ActivityClassNames.timetablePrint.className())
        val extras = Bundle()
        val content = TimetableContent.empty()
        content.setRequestDate(listItem.dayDate)
        content.setTimeZone(listItem.timeZone)
        content.setUserId(partial.timetableState().dataAccessId)
        val school = partial.getSchool(content.getUserId())
        content.setSchoolId(school?.id?.toLong() ?: 0)
        extras.putLong("dataAccessId", partial.timetableState().dataAccessId)
        extras.putParcelable(Content::class.java.name, content)
        extras.putBoolean("printMode", true)
        intent.putExtras(extras)
        presenter.context.startActivity(intent)
    }

    /**
     * On every scroll event, this listener reports the last visible day to timetable state and
     * decides whether the banner shows.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager

            // Any layout manager other than LinearLayoutManager yields -1, which turns off both
            // the date update and the banner.
            var lastVisibleItem = if (layoutManager is LinearLayoutManager) {
                layoutManager.e2()
            } else {
                -1
            }

            // This is the index of the first item marked as a boundary. Int.MAX_VALUE stays when
            // there is none, so the banner condition below can never hold.
            var startBoundaryIndex = Int.MAX_VALUE
            adapter?.let {
                for (i in 0 until it.itemCount){
                    val item = it.itemAt(i)
                    if (item?.isBoundary == true) {
                        startBoundaryIndex = i
                        break
                    }
                }
            }

            // Update the visible date
            adapter?.let {
                if (lastVisibleItem >= 0) {
                    lastVisibleItem.let { index->
                        val item = it.itemAt(index)
                        item?.let {
                            val cal = Calendar.getInstance(item.timeZone)
                            cal.timeInMillis = item.dayDate
                            // The date is read in the item's own time zone; the false argument is
                            // passed to setVisibleDate as is.
                            partial.timetableState().setVisibleDate(cal, false)
                        }
                    }
                }
            }

            val school = partial.getSchool(partial.timetableState().dataAccessId)
            var userHasClasses = false
            if (school != null){
                userHasClasses = school.timetables
            }

            // The banner shows only when the last visible index is strictly past the boundary and
            // the school has timetables. With the boundary at 5, index 7 shows it and index 5
            // hides it. Setting the app bar height to WRAP_CONTENT or to 0 makes the bar expand
            // around the banner or collapse completely.
            if (lastVisibleItem != -1 && lastVisibleItem > startBoundaryIndex  && userHasClasses) {
                messageView?.visibility = View.VISIBLE
                val layoutParams = appBarLayout?.layoutParams
                layoutParams?.height = CoordinatorLayout.LayoutParams.WRAP_CONTENT
                appBarLayout?.layoutParams = layoutParams
            } else {
                messageView?.visibility = View.GONE
                val layoutParams = appBarLayout?.layoutParams
                layoutParams?.height = 0
                appBarLayout?.layoutParams = layoutParams
            }
        }
    }

    /**
     * These helpers take the view explicitly, so the posted and delayed runnables can call them
     * with their captured instance.
     */
    companion object {
        private fun hideMessageView(c: TimetableWeekView) {
            c.messageView?.visibility = View.GONE
        }

        /**
         * Runs on a delay, so it checks that the fragment is still added before touching views. It
         * scrolls to the viewed week's date first, then fades the list from alpha 0 to 1 after a
         * 450 ms start delay, and hides the loading view.
         */
        private fun revealViewedWeek(
            c: TimetableWeekView, viewedWeekDate: Calendar
        ) {
            val partial = c.partial as? TaskListFragment
            if (partial?.isAdded == true) {
                // Select the date
                c.selectDate(viewedWeekDate)
                // Fade in the results
                c.recyclerView?.animate()?.alpha(1f)?.setStartDelay(450?.toLong() ?: 0L)?.start()
                c.loadingView?.visibility = View.GONE
            }
        }
    }
}
