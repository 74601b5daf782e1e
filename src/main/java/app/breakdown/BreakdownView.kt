/*
 * Builds and drives a tabbed leaderboard screen for a KudosFragmentSecondary. buildView assembles
 * a vertical root holding a CoordinatorLayout, in which an inflated list layout (recycler, header,
 * empty text, pull-to-refresh) scrolls beneath an app bar carrying a three-tab TabLayout. Data
 * arrives through the LeaderboardView callbacks: showCount selects a tab and reads rows from the
 * fragment's eventsRepository, and showLeaderboard asks the mapper for models, then either
 * attaches a fresh filterable adapter or shows the empty state. Each new adapter is kept in the
 * adapter field, which setSearchVisible and scrollToItem read. buildView must run first, because
 * root is lateinit and most methods read it.
 */
package app.breakdown

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseScreen
import app.constants.ErrorCodes
import app.constants.ItemIds
import app.constants.ViewIds
import app.filter2.PersonFilter
import app.kudos.LeaderboardView
import app.kudos.items.ClassStudentLeaderboardModel
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import kudos.listeners.BreakdownPullToRefreshListener
import kudos.listeners.KudosTabSelectionListener
import app.kudos.mapping.KudosLeaderboardMapper
import app.kudos.mapping.LeaderboardMapper
import app.recycler.decor.DividerDecoration
import app.view.items.BannerItemType
import adapter2.FilterableAdapter
import app.ui.listener.AdapterClickListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.priritec.kudos.ui.fragments.KudosFragmentSecondary
import res.ColorRes
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

class BreakdownView(partial: KudosFragmentSecondary, inflater: LayoutInflater, parent: ViewGroup?)
    : BaseScreen(partial, inflater, parent), LeaderboardView {

    /**
     * Assigned only in buildView, and only when the fragment has an activity host; reading it
     * earlier (tabTitles, showList, showEmptyState) throws UninitializedPropertyAccessException.
     */
    override lateinit var root: LinearLayout

    var tabLayout: TabLayout? = null

    override var swipeRefreshLayout: SwitchableSwipeRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    private lateinit var breakdownListAdapterDecoration: DividerDecoration
    var headerView: View? = null
    var emptyView: TextView? = null
    /**
     * Written only by createAdapter, so it always refers to the adapter most recently attached by
     * showList or showEmptyState; it stays null until one of them has run.
     */
    private var adapter: FilterableAdapter? = null

    /**
     * Turns repository rows into list models for showLeaderboard, given the active tab index and
     * the current student id.
     */
    private val presenter: LeaderboardMapper = KudosLeaderboardMapper(partial)

    override fun buildView() {
        // Without an activity host nothing is built, and root stays uninitialized.
        val activityHost = (partial as KudosFragmentSecondary).activityHost ?: return

        val context = activityHost.context

        root = LinearLayout(context)
        root.layoutParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        root.orientation = LinearLayout.VERTICAL
        // The decoration is created once here and added to the recycler below, so adapters swapped
        // in later keep the same dividers without adding the decoration again.
        breakdownListAdapterDecoration = DividerDecoration(root.context, ContextCompat.getColor(root.context, ColorRes.divider_color), root.context.resources.getDimension(DimenRes.divider_inset).toInt(), 0, root.context.resources.getDimension(DimenRes.divider_inset).toInt(), 0)

        val breakdownView = CoordinatorLayout(activityHost.context)
        // Zero height with weight 1 makes the coordinator fill whatever vertical space the
        // LinearLayout root has left.
        breakdownView.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)

        // The coordinator is passed only so the layout gets matching layout params; it is not
        // attached here and is added explicitly with coordinator params further down.
        val view = layoutInflater.inflate(LayoutIds.breakdown_list, breakdownView, false)

        recyclerView = view.findViewById(IdRes.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(root.context)
        recyclerView?.addItemDecoration(breakdownListAdapterDecoration)

        headerView = view.findViewById(IdRes.header)
        emptyView = view.findViewById(IdRes.empty_text)

        swipeRefreshLayout = view.findViewById(ViewIds.swipe_refresh_layout)
        swipeRefreshLayout?.setColorSchemeResources(ColorRes.refresh_color_primary, ColorRes.refresh_color_primary, ColorRes.refresh_color_secondary, ColorRes.refresh_color_tertiary)

        val layoutParams = CoordinatorLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // ScrollingViewBehavior positions the list below the AppBarLayout and links its scrolling
        // to the app bar, which is what lets the tabs scroll away.
        layoutParams.behavior = AppBarLayout.ScrollingViewBehavior()
        breakdownView.addView(view, layoutParams)

        val appBar = layoutInflater.inflate(LayoutIds.app_bar, breakdownView, false) as? AppBarLayout

        tabLayout = layoutInflater.inflate(LayoutIds.tab_layout, appBar, false) as? TabLayout
        // Must follow the tabLayout assignment. tabTitles reads root.resources, which is safe only
        // because root was set above.
        addTabs(tabTitles)

        val tabLayoutParams = AppBarLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            // SCROLL lets the tabs leave with the content, and ENTER_ALWAYS brings them back as
            // soon as the user scrolls up, without first reaching the top of the list.
            scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        }

        appBar?.addView(tabLayout, tabLayoutParams)

        breakdownView.addView(appBar, CoordinatorLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        root.addView(breakdownView)

        // Runs last, once the tabs and the refresh layout exist, so both listeners find their
        // views.
        attachListeners(partial as KudosFragmentSecondary)
    }


    /**
     * Rebuilt on every read. The array size of 3 fixes how many tabs addTabs creates, so showCount
     * only selects a tab for indexes 0 to 2; other indexes get null from getTabAt and select
     * nothing.
     */
    private val tabTitles: Array<String?>
        get() = arrayOfNulls<String>(3).also{
            array ->
            array[0] = root.resources.getString(ItemIds.tab_title_first)
            array[1] = root.resources.getString(ItemIds.tab_title_second)
            array[2] = root.resources.getString(ItemIds.tab_title_third)
        }

    override fun setSearchQuery(query: String?) {
        // Goes through the recycler's current adapter rather than the field; nothing happens when
        // no adapter is attached or it is not a FilterableAdapter.
        val filterableAdapter = recyclerView?.adapter as? FilterableAdapter
        filterableAdapter?.filter?.filter(query)
    }

    /**
     * Sets isDisplayPointsState on every model, then issues a single notifyDataSetChanged so all
     * rows redraw. It returns early when the fragment is detached or no adapter exists yet. Every
     * item must be a ClassStudentLeaderboardModel, or the cast throws.
     */
    override fun setSearchVisible(visible: Boolean) {
        if (!partial.isAdded || adapter == null) return
        val count = adapter!!.itemCount

        // With count 0 the range 0..-1 is empty, so an empty adapter is only notified.
        for (i in 0..count - 1) {
            val classStudentLeaderboardModel = adapter!!.getItem(i) as ClassStudentLeaderboardModel
            classStudentLeaderboardModel.isDisplayPointsState = visible
        }

        adapter!!.notifyDataSetChanged()
    }

    private fun showEmptyMessage(emptyState: Boolean) {
        // The text depends only on whether the repository is still loading: the loading string
        // while a load runs, otherwise the empty-list message.
        if ((partial as KudosFragmentSecondary).eventsRepository.loadingInProgress()) {
            emptyView?.text = (partial as KudosFragmentSecondary).getString(StringIds.loading)
        } else {
            emptyView?.text = root.resources.getString(ItemIds.empty_list)
        }
    }

    private fun attachListeners(fragment: KudosFragmentSecondary) {
        // Clearing first means a second buildView does not stack duplicate tab listeners on the
        // same TabLayout.
        tabLayout?.clearOnTabSelectedListeners()
        tabLayout?.addOnTabSelectedListener(KudosTabSelectionListener(fragment))
        swipeRefreshLayout?.setOnRefreshListener(BreakdownPullToRefreshListener(fragment))
    }

    private fun addTabs(tabTitles: Array<String?>) {
        // Removing existing tabs first makes repeated calls replace the tabs instead of appending
        // to them.
        tabLayout?.removeAllTabs()

        val inflater = LayoutInflater.from(root.context)

        for (i in tabTitles.indices) {
            val tabView = inflater.inflate(LayoutIds.tab_item, null, false) as? FrameLayout

            // Only the first tab's separator is hidden. With three titles, tabs 1 and 2 keep
            // theirs.
            if (i == 0) {
                tabView?.findViewById<View>(IdRes.tab_separator)?.visibility = View.GONE
            }

            val tab = tabLayout?.newTab()

            tab?.text = tabTitles[i]
            tab?.customView = tabView
            tab?.let {
                tabLayout?.addTab(it)
            }

        }
    }

    /**
     * Does nothing without a base host. When loading starts it zeroes the header's top margin,
     * shows the loading text and starts the spinner. When loading ends it clears the text and
     * stops the spinner, leaving view visibility as it was.
     */
    override fun setLoading(loading: Boolean) {
        if ((partial as KudosFragmentSecondary).baseHost == null) {
            return
        }
        if (loading) {
            // The margin is reset only when the header sits in a FrameLayout; with any other
            // params type, lp is null and the margin is untouched.
            val lp = headerView?.layoutParams as? FrameLayout.LayoutParams
            lp?.topMargin = 0
            emptyView?.text = (partial as KudosFragmentSecondary).getString(StringIds.loading)
            swipeRefreshLayout?.isRefreshing = true
        } else {
            emptyView?.text = ""
            swipeRefreshLayout?.isRefreshing = false
        }
    }

    override fun showError(resultCode: String) {
        (partial as KudosFragmentSecondary).baseHost?.handleResultCode(resultCode)
    }

    /**
     * count is used as a tab index. showCount(1) selects the second tab, marks its text1 view
     * selected, then calls showLeaderboard(rows, 1, currentStudentId, false) with the repository
     * rows.
     */
    override fun showCount(count: Int) {
        if ((partial as KudosFragmentSecondary).activityHost == null) return

        tabLayout?.getTabAt(count)?.select()
        (tabLayout?.getTabAt(count)
                ?.customView
                ?.findViewById<View>(android.R.id.text1) as? TextView)?.isSelected = true

        // Falling back to an empty list keeps showLeaderboard non-null, so missing rows lead to
        // the empty state.
        val rows = (partial as KudosFragmentSecondary).eventsRepository.leaderboardRows() ?: ArrayList()
        showLeaderboard(rows, count, (partial as KudosFragmentSecondary).eventsRepository.currentStudentId(), false)
    }

    override fun showLeaderboard(data: ArrayList<KudosClassStudent>, active: Int, currentStudentId: Long, isDemoMode: Boolean) {
        val models = presenter.buildLeaderboard(data, active, currentStudentId)

        // A non-empty model list attaches a new list adapter; an empty one switches to the empty
        // view.
        if (models.isNotEmpty()) {
            showList(models, currentStudentId)
        } else {
            showEmptyState()
        }
    }

    /**
     * Each call builds a new adapter and filter. The filter is run at once with the repository's
     * saved search query, so a rebuilt list starts already filtered. Storing the adapter in the
     * field is what lets setSearchVisible and scrollToItem act on it.
     */
    private fun createAdapter(context: Context, models: List<ClassStudentLeaderboardModel>): RecyclerView.Adapter<*> {
        val adapter = FilterableAdapter(context, ErrorCodes.list_item, models)
        adapter.setViewTypeProvider(BannerItemType())
        adapter.setItemModels(ArrayList())
        adapter.setChoiceMode(AdapterClickListener(adapter))

        val filter = PersonFilter()
        adapter.setItemFilter(filter)
        filter.filter((partial as KudosFragmentSecondary).eventsRepository.searchQuery())

        this.adapter = adapter

        return adapter
    }

    private fun showList(models: List<ClassStudentLeaderboardModel>, currentStudentId: Long) {
        emptyView?.text = ""
        recyclerView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        // A new adapter is created on every call, so earlier per-row state such as
        // isDisplayPointsState is not carried over.
        recyclerView?.adapter = createAdapter(root.context, models)

        // Only positive ids trigger a scroll. Posting to the fragment's handler defers the scroll
        // to a later message, after the new adapter has been set.
        if (currentStudentId > 0) {
            val v = this
            (partial as KudosFragmentSecondary).handler.post { scrollToItem(v, currentStudentId) }
        }
    }

     /**
      * Searches the rows in order for the current student's id and falls back to row 0. A last-row
      * match takes the two-step path below; any other index is aligned to the top with offset 0.
      * With 5 rows, a match at 4 takes the bottom path and a match at 2 puts row 2 at the top.
      * With 0 rows, i is 0 and itemCount - 1 is -1, so the else branch runs.
      */
     private fun scrollToItem(v: BreakdownView, currentStudentId: Long) {
        // Checked because the posted call can run after the fragment has been detached.
        if (!(v.partial as KudosFragmentSecondary).isAdded) return

        v.adapter?.let {
            lcl ->

            val size = lcl.itemCount
            var i = 0
            while (i < size) {
                if ((lcl.getItem(i) as ClassStudentLeaderboardModel).getId() == currentStudentId) {
                    break
                }
                i++
            }
            // Student not in the list: fall back to the first row.
            if (i >= size) {
                i = 0
            }
            // The last row cannot be scrolled to the top of the list, so it is first brought into
            // view and then handled by the posted bottom scroll.
            if (i == lcl.itemCount - 1) {
                v.recyclerView?.scrollToPosition(i)

                // The last row is pushed fully into view once the jump has been laid out.
                (v.partial as KudosFragmentSecondary)
                        .handler
                        .post {
                            scrollToBottom(v)
                        }
            } else {
                val lm = v.recyclerView?.layoutManager
                (lm as? LinearLayoutManager)?.scrollToPositionWithOffset(i, 0)
            }
        }
    }

    /**
     * Also posted, so it rechecks isAdded. The 10000-pixel distance is larger than any expected
     * scroll, and RecyclerView stops at the end of its content, so in effect it scrolls to the
     * bottom.
     */
    private fun scrollToBottom(v: BreakdownView) {
        if (v.partial.isAdded) v.recyclerView?.smoothScrollBy(0, 10000)
    }

    /**
     * Still attaches an empty adapter, so the adapter field and search filtering point at an empty
     * list rather than stale rows.
     */
    private fun showEmptyState() {
        recyclerView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE

        showEmptyMessage(false)

        val emptyAdapter = createAdapter(root.context, ArrayList())
        recyclerView?.adapter = emptyAdapter
    }
}
