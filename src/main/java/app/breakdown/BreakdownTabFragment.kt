/*
 * Shows a badge breakdown either as a four-column grid or as a divided list, picked by which of
 * two tabs is selected and by policy mode. buildLayout must run first: it creates the shared
 * divider decoration, the refresh list, and an app bar holding a two-tab TabLayout, then attaches
 * the tab and refresh listeners. showCount selects a tab and calls showBreakdown with that tab's
 * choice. showBreakdown asks the presenter for grid or list models and calls one of four show
 * methods. Each show method swaps the recycler's layout manager and decoration as needed and
 * installs a fresh adapter. The loading and status-text methods share one TextView for the loading
 * and empty messages.
 */
package app.breakdown

import adapter2.FilterableAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseScreen
import app.constants.ErrorCodes
import app.constants.ItemIds
import app.constants.ViewIds
import app.kudos.BadgesBreakdownView
import app.kudos.args.TabHost
import app.kudos.mapping.TabPresenter
import app.labels.BadgeBreakdownLabel
import app.recycler.decor.DividerDecoration
import app.resources2.AttrIds
import app.view.items.ActionItemType
import app.view.items.ImageItemType
import app.ui.listener.AdapterClickListener
import app.format.resolveColor
import com.priritec.kudos.ui.fragments.models.data.KudosBadgesBreakdownItem
import presentation.binding.TabHeaderItem
import kudos.listeners.PointsPullToRefreshListener
import kudos.listeners.TabSelectionListener
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * Screen for a TabHost; the host supplies the activity, strings, view model and added state used
 * throughout.
 */
open class BreakdownTabFragment(private val fragment : TabHost, inflater: android.view.LayoutInflater,
                           container: android.view.ViewGroup?)
    : BaseScreen(fragment,inflater,container), BadgesBreakdownView {

    /**
     * All view references are found or inflated in buildLayout and stay null until then, so every
     * use goes through a safe call.
     */
    private var tabLayout : TabLayout? = null
    private var refreshLayout : SwitchableSwipeRefreshLayout? = null
    private var recyclerView : RecyclerView? = null
    private var emptyView : View? = null
    private var statusText : TextView? = null
    /**
     * Assigned only inside buildLayout when a base activity exists; the show methods, addTabs and
     * getTabTitles read it, so buildLayout must come first.
     */
    override lateinit var root: LinearLayout
    /**
     * One decoration instance shared by showList and showGrid, so removeItemDecoration can match
     * the exact object that was added; it is created in buildLayout and must exist before either
     * show method runs.
     */
    private lateinit var breakdownListAdapterDecoration : DividerDecoration

    /**
     * Built once from the host; it turns breakdown items into grid models, or into list models
     * shaped by the view model's policy.
     */
    private val presenter : TabPresenter = TabPresenter(fragment)

    /**
     * Each holds the most recent adapter of its kind from createGridAdapter or createListAdapter.
     */
    private var gridAdapter : FilterableAdapter? = null
    private var listAdapter : FilterableAdapter? = null

    /**
     * The show and loading methods reach the views only through these open accessors, so a
     * subclass that overrides them changes which views get updated.
     */
    open fun getTabLayout() : TabLayout? {
        return tabLayout
    }

    open fun setTabLayout(layout: TabLayout?) {
        this.tabLayout = layout
    }

    override fun getSwipeRefreshLayout() : SwitchableSwipeRefreshLayout? {
        return refreshLayout
    }

    open fun setRefreshLayout(layout: SwitchableSwipeRefreshLayout?) {
        this.refreshLayout = layout
    }

    open fun getRecyclerView() : RecyclerView? {
        return recyclerView
    }

    open fun setRecyclerView(view: RecyclerView?) {
        this.recyclerView = view
    }

    open fun getEmptyView() : View? {
        return emptyView
    }

    open fun setEmptyView(view: View?) {
        this.emptyView = view
    }

    open fun getStatusText() : TextView? {
        return statusText
    }


    open fun setStatusText(view: TextView?) {
        statusText =  view
    }

    /**
     * Skipped when the host has no base activity. While loading, a FrameLayout-laid-out empty view
     * gets a zero top margin, the status text shows the loading string and the spinner runs.
     * Afterwards the text is cleared and the spinner stops, and visibility is left as the last
     * show method set it.
     */
    override fun setLoading(loading: Boolean) {
        this.fragment.getBaseActivity()?.let {
            if (loading) {
                (getEmptyView()?.layoutParams as? FrameLayout.LayoutParams)?.topMargin = 0
                getStatusText()?.text = fragment.getString(StringIds.loading)
                getSwipeRefreshLayout()?.isRefreshing = true
            } else {
                getStatusText()?.text = ""
                getSwipeRefreshLayout()?.isRefreshing = false
            }
        }

    }

    /**
     * Existing tab listeners are cleared first, so calling this again leaves one
     * TabSelectionListener rather than stacking them. Pull gestures go to a
     * PointsPullToRefreshListener built on the same host.
     */
    private fun setupListeners(host: TabHost) {
        host.let { sh ->
            getTabLayout()?.clearOnTabSelectedListeners()
            getTabLayout()?.addOnTabSelectedListener(
                TabSelectionListener(
                    sh
                )
            )
            getSwipeRefreshLayout()?.setOnRefreshListener(
                PointsPullToRefreshListener(sh)
            )
        }
    }

    /**
     * Records a BadgeBreakdownLabel analytics event through the activity's background.
     */
    override fun hideContent() {
        this.fragment.getBaseActivity()?.let { ba ->
            ba.background.analytics.track(BadgeBreakdownLabel())
        }
    }

    /**
     * Result codes are handled by the host activity, if there is one.
     */
    override fun showError(resultCode: String) {
        this.fragment.getBaseActivity()?.handleResultCode(resultCode)
    }

    /**
     * Acts only while the host is added. It selects the tab at the index and marks its custom
     * text1 view as selected, then redraws from the view model's data, with an empty list when the
     * data is null. Index 0 means points data: for example, showCount(0) leads to the grid path
     * and showCount(1) to the list path, unless policy mode overrides both.
     */
    override fun showCount(index: Int) {
        if (this.fragment.isAdded()) {
            val tab = getTabLayout()?.getTabAt(index)
            tab?.select()
            (tab?.getCustomView()?.findViewById<View>(android.R.id.text1) as? TextView)?.let { textView ->
                textView.isSelected = true}
            val list = this.fragment.getViewModel().getData()
            showBreakdown(list ?: ArrayList<KudosBadgesBreakdownItem>(),index == 0,fragment.getViewModel().isPolicyMode(),false)
        }
    }

    /**
     * Policy mode hides the tabs and always shows list models built with the view model's policy.
     * Otherwise the tabs are visible, points data goes to the grid and other data to the list. In
     * every branch, an empty model list switches to the matching empty view.
     */
    override fun showBreakdown(data: ArrayList<KudosBadgesBreakdownItem>,isPointsData : Boolean,
                               policyMode : Boolean,isLoading : Boolean) {
        if (policyMode) {
            getTabLayout()?.visibility = View.GONE
            presenter.buildListModels(data, this.fragment.getViewModel().getPolicy()).let { list ->
                if (list.isNotEmpty()) {
                    showList(list)
                } else {
                    showEmpty()
                }
            }
        } else {
            getTabLayout()?.visibility = View.VISIBLE
            if (isPointsData) {
                var list = presenter.buildGridModels(data)
                if (list.isNotEmpty()) {
                    showGrid(list)
                } else {
                    showEmptyGrid()
                }
            } else {
                presenter.buildListModels(data, fragment.getViewModel().getPolicy()).let { list ->
                    if (list.isNotEmpty()) {
                        showList(list)
                    } else {
                        showEmpty()
                    }
                }
            }
        }
    }

    /**
     * Runs only with a base activity. It builds a vertical root whose coordinator fills the
     * leftover height, then adds the refresh list and, on top of it, an app bar holding the tabs.
     */
    fun buildLayout() {
        this.fragment.getBaseActivity()?.let { a ->
            root = LinearLayout(a.context)
            root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            root.orientation = LinearLayout.VERTICAL
            root.setBackgroundColor(
                root.context.theme.resolveColor(
                root.context, AttrIds.screen_background))
            // Left and right insets both use divider_margin converted to whole pixels; top and
            // bottom are zero.
            this.breakdownListAdapterDecoration = DividerDecoration(
                this.root.context,
                ContextCompat.getColor(this.root.context, ColorRes2.divider),
                this.root.context.resources.getDimension(
                    DimenRes.divider_margin
                ).toInt(), 0,
                this.root.context.resources.getDimension(
                    DimenRes.divider_margin
                ).toInt(), 0)
            val co = CoordinatorLayout(a.context!!)
            co.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
            // Inflated with the coordinator as parent only for layout params; it is attached below
            // with params that carry the scrolling behaviour.
            val layout = layoutInflater.inflate(LayoutIds.swipe_refresh_list, co, false)
            setRecyclerView(layout.findViewById(IdRes.recycler_view))
            setEmptyView(layout.findViewById(IdRes.empty_view))
            setStatusText(layout.findViewById(IdRes.status_text))
            setRefreshLayout(layout.findViewById(ViewIds.swipe_refresh_layout))
            getSwipeRefreshLayout()?.setColorSchemeResources(ColorRes2.refresh_color_1, ColorRes2.refresh_color_1,
                ColorRes2.refresh_color_2,
                ColorRes2.refresh_color_3
            )
            val f = CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT)
            // Lets the list lay out beneath the app bar added next and react to its scrolling.
            f.setBehavior(AppBarLayout.ScrollingViewBehavior())
            co.addView(layout, f)
            // The tab layout is inflated against the app bar and added to it with app bar params;
            // if the app bar inflation does not yield an AppBarLayout, the tabs are never
            // attached.
            val custom = layoutInflater.inflate(LayoutIds.app_bar, co, false) as? AppBarLayout
            val tabs = layoutInflater.inflate(
                LayoutIds.tab_layout, custom, false)
            setTabLayout(tabs as? TabLayout)
            // Tabs are added before setupListeners, so the automatic selection of the first added
            // tab happens before any TabSelectionListener exists and does not trigger it.
            addTabs(getTabTitles())
            val tl = AppBarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // With SCROLL and ENTER_ALWAYS, the tab bar scrolls out of view as the list scrolls up
            // and comes back as soon as the user scrolls down.
            tl.setScrollFlags(
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS)
            custom?.addView(getTabLayout(), tl)
            co.addView(custom, CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT)
            )
            root.addView(co)
            // Runs after the tab and refresh layouts exist so both listeners have targets.
            setupListeners(this.fragment)
        }
    }

    /**
     * Removes all existing tabs and adds one per title, each with an inflated tab_item FrameLayout
     * as its custom view; if no tab layout was found, newTab yields null and no tab is added.
     */
    private fun addTabs(titles: Array<String?>) {

        getTabLayout()?.removeAllTabs()
        val inflater = LayoutInflater.from(root.context)
        for (x in 0 until titles.size) {
            val view = inflater.inflate(
                LayoutIds.tab_item,
                null,
                false
            ) as? FrameLayout
            // The first tab has no leading divider
            if (x == 0) {
                view?.findViewById<View>(IdRes.tab_divider)?.visibility = View.GONE
            }
            val tab = getTabLayout()?.newTab()
            tab?.setText(titles[x])
            tab?.setCustomView(view)
            if (tab != null) {
                getTabLayout()?.addTab(tab)
            }
        }
    }

    /**
     * The order matters: position 0 is the tab that showCount treats as points data and shows as a
     * grid.
     */
    private fun getTabTitles() : Array<String?> {
        return arrayOf(root.resources.getString(ItemIds.first_tab_title),
            root.resources.getString(ItemIds.second_tab_title))
    }

    /**
     * Grid adapter with image item types, a single TabHeaderItem for the host and click-based
     * choice handling; it is remembered in gridAdapter.
     */
    private fun createGridAdapter(context : Context, data : List<AdapterModel>) : RecyclerView.Adapter<*> {
        val adapter = FilterableAdapter(context,
            ErrorCodes.breakdown_grid_item,data)
        adapter.setViewTypeProvider(
            ImageItemType()
        )
        adapter.setItemModels(ArrayList<TabHeaderItem>()
            .apply { add(TabHeaderItem(this@BreakdownTabFragment.fragment)) })
        adapter.setChoiceMode(
            AdapterClickListener(
                adapter
            )
        )
        this.gridAdapter = adapter
        return adapter
    }

    /**
     * List adapter with action item types and no header models; it is remembered in listAdapter.
     */
    private fun createListAdapter(context : Context, data : List<AdapterModel>) : RecyclerView.Adapter<*> {
        val adapter = FilterableAdapter(context, ErrorCodes.breakdown_list_item,data)
        adapter.setViewTypeProvider(
            ActionItemType()
        )
        adapter.setItemModels(ArrayList())
        adapter.setChoiceMode(AdapterClickListener(adapter))
        this.listAdapter = adapter
        return adapter
    }

    protected open fun showList(list : List<AdapterModel>) {
        getStatusText()?.text = ""
        getRecyclerView()?.visibility = View.VISIBLE
        // A new linear manager replaces whatever grid manager the previous call installed.
        getRecyclerView()?.layoutManager = LinearLayoutManager(this.root.context)
        // The same decoration is removed before it is added, so it is attached only once however
        // often the list is shown.
        getRecyclerView()?.removeItemDecoration(
            this@BreakdownTabFragment.breakdownListAdapterDecoration
        )
        getRecyclerView()?.addItemDecoration(
            this@BreakdownTabFragment.breakdownListAdapterDecoration
        )
        getStatusText()?.visibility = View.GONE
        getRecyclerView()?.adapter = createListAdapter(
            this.root.context,list)
    }

    protected open fun showGrid(list : List<AdapterModel>) {
        getStatusText()?.text = ""
        getRecyclerView()?.visibility = View.VISIBLE
        // Four columns; a grid with nine items, for example, fills two full rows and puts one item
        // on a third.
        getRecyclerView()?.layoutManager = GridLayoutManager(this.root.context,4)
        // The grid is shown without the list dividers
        getRecyclerView()?.removeItemDecoration(
            this@BreakdownTabFragment.breakdownListAdapterDecoration
        )
        getStatusText()?.visibility = View.GONE
        getRecyclerView()?.adapter = createGridAdapter(
            this.root.context,list)
    }

    /**
     * Neither empty method touches the layout manager or decoration, which stay as the previous
     * show call left them while the recycler is hidden. The matching empty adapter still replaces
     * the old one.
     */
    protected open fun showEmpty() {
        getRecyclerView()?.visibility = View.GONE
        getStatusText()?.visibility = View.VISIBLE
        updateStatusText(false)
        getRecyclerView()?.adapter = createListAdapter(
            this.root.context, ArrayList())
    }

    protected open fun showEmptyGrid() {
        getRecyclerView()?.visibility = View.GONE
        getStatusText()?.visibility = View.VISIBLE
        updateStatusText(false)
        getRecyclerView()?.adapter = createGridAdapter(
            this.root.context,ArrayList())
    }

    /**
     * Shows the loading string while the view model reports loading, otherwise the breakdown_empty
     * message, so an empty result seen mid-load reads as loading.
     */
    private fun updateStatusText(status : Boolean) {
        if (this.fragment.getViewModel().isLoading()) {
            getStatusText()?.text = fragment.getString(StringIds.loading)
        } else {
            getStatusText()?.text = root.resources.getString(ItemIds.breakdown_empty)
        }
    }

}
