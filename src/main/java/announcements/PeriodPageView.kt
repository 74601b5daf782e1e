/*
 * Builds a vertical screen that holds a coordinator layout, with an app bar of period tabs above a
 * swipe-to-refresh list, and then renders announcement state into it. createView must run before
 * anything else: it creates the root, inflates the list, caches the refresh layout, recycler and
 * message views, adds the tabs and wires the refresh and tab listeners to the fragment. showList
 * filters the announcements by the current period through the ListFilter and shows either the
 * items or a message. It then syncs the selected tab and the refresh spinner, and reports an
 * analytics screen when the state is visible. The periods list is shared by tab building,
 * TabSelectionListener and selectTab, so its order fixes every tab position.
 */
package announcements

import adapter2.FilterableAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.DateRangeScreen
import app.analytics3.Labeled
import app.announcements.AgendaBuilder
import app.announcements.ListFilter
import app.announcements.model.AnnouncementsState
import app.announcements.model.DisplayMode
import app.base.BaseScreen
import app.format.ErrorHandler
import app.format.TokenExpiryHandler
import app.noticeboard.PullToRefreshListener
import app.noticeboard.TabSelectionListener
import app.noticeboard.ui.NoticeBoardView
import app.recycler.decor.DividerDecoration
import app.ui.holder.ItemHolderCreator
import app.ui.listener.AdapterClickListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import noticeboard.NoticeBoardFragment
import noticeboard.labels.NextWeekNoticeboardLabel
import noticeboard.labels.ThisMonthNoticeboardLabel
import noticeboard.labels.ThisWeekNoticeboardLabel
import notices.ListRes
import notices.MessageStrings
import ui.factory.FragmentModelFactory as NoticeViewType
import app.navigation4.ColorRes2
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

class PeriodPageView(
        partial: NoticeBoardFragment,
        inflater: LayoutInflater,
        group: ViewGroup?
) : BaseScreen(partial, inflater, group), NoticeBoardView {

    /**
     * Assigned only in createRoot, so reading it before createView throws. inflateList and
     * inflateTabs read root.context and root.resources, which is why createRoot must come first.
     */
    public override lateinit var root: LinearLayout;
    private var tabs: TabLayout? = null
    private var refreshLayout: SwitchableSwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var placeholder: View? = null
    private var messageView: TextView? = null

    /**
     * The index in this list is the tab position, for example NextWeek is tab 1.
     * TabSelectionListener receives the same list to map a selected position back to a mode.
     */
    private val periods: List<DisplayMode> = listOf(
            DisplayMode.ThisWeek,
            DisplayMode.NextWeek,
            DisplayMode.ThisMonth)

    private val periodMapper: ListFilter = AgendaBuilder()
    private val resultTracker: ErrorHandler = TokenExpiryHandler()

    private fun createContentParams(): CoordinatorLayout.LayoutParams {
        // MATCH_PARENT width and WRAP_CONTENT height, used for the app bar.
        return CoordinatorLayout.LayoutParams(-1, -2)
    }

    private fun createRootLayout(context: Context): CoordinatorLayout {
        val coordinatorLayout = CoordinatorLayout(context)
        // A height of 0 with weight 1.0 makes the coordinator fill whatever vertical space the
        // root LinearLayout has left.
        val rootParams = LinearLayout.LayoutParams(-1, 0, 1.0f)
        coordinatorLayout.setLayoutParams(rootParams)
        return coordinatorLayout
    }

    private fun attachListeners(fragment: NoticeBoardFragment) {
        refreshLayout?.setOnRefreshListener(PullToRefreshListener(fragment))
        // Clears earlier listeners so that a repeated call does not stack duplicate
        // TabSelectionListeners.
        tabs?.clearOnTabSelectedListeners()
        tabs?.addOnTabSelectedListener(TabSelectionListener(fragment, periods))
    }

    private fun selectTab(displayMode: DisplayMode) {
        val collection = tabs ?: return
        val selectedIndex = periods.indexOf(displayMode)
        // indexOf gives -1 for a mode missing from periods, and the range check also rejects
        // indexes past tabCount. In both cases no tab is selected.
        val selectedTab = if (selectedIndex in 0..(collection.tabCount - 1))
            collection.getTabAt(selectedIndex)
        else
            null

        selectedTab?.let {

            // only select when it differs from the current tab
            if (it.position != collection.selectedTabPosition) {
                collection.selectTab(it)
            }
        }
    }

    private fun trackDisplay(itemCount: Int, displayMode: DisplayMode) {
        // Returns without tracking when there is no host screen or background.
        val background = (partial as NoticeBoardFragment).hostScreen?.background ?: return
        val screen = DateRangeScreen(background)
        // showList passes the size of the whole unfiltered announcement list here, not the count
        // of shown items.
        screen.days = itemCount
        // An exhaustive when, so adding a DisplayMode forces a matching DateRange here.
        val range = when (displayMode) {
            DisplayMode.ThisWeek -> DateRangeScreen.DateRange.THIS_WEEK
            DisplayMode.NextWeek -> DateRangeScreen.DateRange.NEXT_WEEK
            DisplayMode.ThisMonth -> DateRangeScreen.DateRange.THIS_MONTH
        }
        screen.range = range
        background.analytics.track(screen)
    }

    private fun setRefreshing(refreshing: Boolean) {
        refreshLayout?.setRefreshing(refreshing)
    }

    private fun inflateAppBar(layout: CoordinatorLayout): AppBarLayout? {
        // Inflated without attaching. The cast yields null if the layout root is not an
        // AppBarLayout.
        val view = layoutInflater.inflate(LayoutIds.appBar, layout, false)
        return view as? AppBarLayout
    }

    private fun createAdapter(context: Context, list: List<Any?>): FilterableAdapter {
        // Null entries are dropped before the items reach the adapter.
        return FilterableAdapter(context, ListRes.itemLayout, list.filterNotNull()).apply {
            setViewTypeProvider(ItemHolderCreator())
            setItemModels(arrayListOf(NoticeViewType(partial as NoticeBoardFragment)))
            setChoiceMode(AdapterClickListener(this))
        }
    }

    private fun createListParams(): CoordinatorLayout.LayoutParams {
        val rootParams = CoordinatorLayout.LayoutParams(-1, -1)
        // ScrollingViewBehavior places the list below the app bar and links its scrolling to the
        // bar.
        rootParams.setBehavior(AppBarLayout.ScrollingViewBehavior())
        return rootParams
    }

    private fun createTabParams(): AppBarLayout.LayoutParams {
        val rootParams = AppBarLayout.LayoutParams(-1, -2)
        // 5 combines SCROLL_FLAG_SCROLL (1) and SCROLL_FLAG_ENTER_ALWAYS (4): the tabs scroll away
        // with the list and come back as soon as the user scrolls back.
        rootParams.setScrollFlags(5)
        return rootParams
    }

    private fun findRefreshLayout(view: View): SwitchableSwipeRefreshLayout {
        val swipeRefreshLayout = view.findViewById<SwitchableSwipeRefreshLayout>(IdRes.swipeRefresh)
        // The spinner cycles through these colors in order, with the primary color listed twice.
        val colors = intArrayOf(ColorRes2.refreshPrimary, ColorRes2.refreshPrimary, ColorRes2.refreshSecondary, ColorRes2.refreshTertiary)
        swipeRefreshLayout.setColorSchemeResources(*colors)
        return swipeRefreshLayout
    }

    private fun inflateList(context: Context, layout: CoordinatorLayout): View {
        val contentView = layoutInflater.inflate(LayoutIds.refreshableList, layout, false)
        val list = contentView.findViewById<RecyclerView>(IdRes.recyclerView)

        list.setLayoutManager(LinearLayoutManager(context))
        // Uses root.context, so createRoot must already have run.
        list.addItemDecoration(DividerDecoration(root.context))

        // Cached for showItems and showEmpty, which toggle its adapter and visibility.
        recyclerView = list
        return contentView
    }

    private fun createRoot(context: Context) {
        root = LinearLayout(context).apply {
            setLayoutParams(ViewGroup.LayoutParams(-1, -1))
            setOrientation(LinearLayout.VERTICAL)
        }
    }

    private fun inflateTabs(layout: AppBarLayout?) {
        val view = layoutInflater.inflate(LayoutIds.tabs, layout, false)
        tabs = view as? TabLayout

        // Removes any tabs defined in the layout, so that only the tabs built from periods remain.
        tabs?.removeAllTabs()

        // Builds one tab per period, in periods order, titled from titleRes. If tabs is null, the
        // list stays empty.
        val list = mutableListOf<TabLayout.Tab>().apply {
            for (displayMode in periods) {
                tabs?.newTab()?.apply {
                    setText(root.resources.getString(displayMode.titleRes))
                }?.let { add(it) }
            }
        }

        list.forEach {
            tabs?.addTab(it)
        }
    }

    private fun showItems(list: List<Any?>, visible: Boolean) {
        val recyclerViewAdapter = recyclerView?.adapter

        // When the state is not visible and a FilterableAdapter is already set, the existing
        // adapter and its items are kept. Every other case builds a fresh adapter from the list.
        if (recyclerViewAdapter is FilterableAdapter &&
                !visible) {
            // do not recreate the adapter if not visible
        } else {
            val adapter = root.context.let { context: Context ->
                createAdapter(context, list)

            }

            recyclerView?.adapter = adapter
        }

        // Clears and hides any earlier empty message so that only the list shows.
        messageView?.setText("")
        messageView?.setVisibility(View.GONE)
        recyclerView?.setVisibility(View.VISIBLE)
    }

    private fun showEmpty(dismissed: Boolean) {
        messageView?.setVisibility(View.VISIBLE)
        // While dismissed, which also drives the refresh spinner, a refreshing message is shown
        // instead of the empty-list text.
        messageView?.setText(if (dismissed)
            root.resources.getString(StringIds.refreshingMessage)
        else
            root.resources.getString(MessageStrings.emptyList)
        )

        recyclerView?.setVisibility(View.GONE)
    }

    override fun createView() {
        // Without a host screen nothing is built, and root stays uninitialized.
        val collection = (partial as NoticeBoardFragment).hostScreen ?: return
        createRoot(collection.context)

        val layout = createRootLayout(collection.context)
        val view = inflateList(collection.context, layout)

        refreshLayout = findRefreshLayout(view)
        placeholder = view.findViewById(IdRes.placeholder)
        messageView = view.findViewById(IdRes.message)

        // The list goes in before the app bar, so the app bar is the later child of the
        // coordinator.
        layout.addView(view, createListParams())

        val appBar = inflateAppBar(layout)

        inflateTabs(appBar)

        val params = createTabParams()

        appBar?.addView(tabs, params)
        layout.addView(appBar, createContentParams())
        root.addView(layout)

        attachListeners(partial as NoticeBoardFragment)
    }

    override fun showList(fragmentState: AnnouncementsState) {

        val displayMode = fragmentState.displayMode
        val allAnnouncements = fragmentState.announcements

        // Only the filtered list decides between showing items and showing the empty message.
        val list = periodMapper.filter(fragmentState.announcements, fragmentState.displayMode)
        if (list.isNotEmpty()) {
            showItems(list, fragmentState.visible)
        } else {
            showEmpty(fragmentState.dismissed)
        }

        selectTab(displayMode)
        // The spinner follows the dismissed flag, so it stays on until a state with dismissed
        // false arrives.
        setRefreshing(fragmentState.dismissed)

        if (fragmentState.visible) {
            trackDisplay(allAnnouncements.size, displayMode)
        }
    }

    /**
     * Shows the code as the host title and then passes the same code and host to the error
     * handler.
     */
    override fun showMessage(resultCode: String) {
        (partial as NoticeBoardFragment).hostScreen?.let {
            it.setTitle(resultCode)

            resultTracker.handleError(it, resultCode)
        }
    }

    override fun showNotices(displayMode: DisplayMode) {
        // Picks the analytics label type that matches the period.
        val label: Labeled = when (displayMode) {
            DisplayMode.ThisWeek -> ThisWeekNoticeboardLabel()
            DisplayMode.NextWeek -> NextWeekNoticeboardLabel()
            DisplayMode.ThisMonth -> ThisMonthNoticeboardLabel()
        }

        (partial as NoticeBoardFragment).hostScreen?.background?.getAnalytics()?.isHandled(label)
    }
}
