/*
 * Shows a student's praise points as a paged, pull-to-refresh list below a three-tab bar that
 * scrolls away with the list. buildContent must run first. It creates root, the list, message and
 * refresh views and the app bar holding the tabs, then registers the tab and refresh listeners
 * with the fragment. showPoints switches between the list and an empty message, reusing one
 * adapter that receives each new PagedList through submitList. showCount selects a tab and redraws
 * from the model's breakdown, and setLoading drives the refresh spinner.
 */
package app.breakdown

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import app.base.BaseScreen
import app.kudos.PointsBreakdownView
import app.kudos.args.KudosTabFragment
import app.kudos.ui.StudentPraiseAdapter
import app.view.items.WrappedItemType
import app.constants.ItemIds
import app.constants.ViewIds
import app.format.resolveColor
import app.labels.PointsBreakdownLabel
import app.resources2.AttrIds
import app.recycler.decor.DividerDecoration
import adapter2.ViewHolderAdapter
import kudos.listeners.BadgesPullToRefreshListener
import kudos.listeners.TabSelectionListener2
import androidx.paging.PagedList
import presentation.binding.StudentPraisePresenterFactory
import uk.co.pelrevan.android.db.entities.StudentPraise
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

class TabbedListView(
    private val fragment: KudosTabFragment,
    inflater: LayoutInflater,
    group: ViewGroup?
) : BaseScreen(fragment, inflater, group), PointsBreakdownView {

    /**
     * Set only in buildContent when schoolHost is non-null. tabTitles, showItems and
     * updateEmptyText read it, so they need buildContent to have run.
     */
    override lateinit var root: LinearLayout

    var recyclerView: RecyclerView? = null
    var headerView: View? = null
    var messageText: TextView? = null
    var tabLayout: TabLayout? = null

    override var swipeRefreshLayout: SwitchableSwipeRefreshLayout? = null

    /**
     * Created by the first showItems and then kept. showEmpty leaves it attached with its last
     * list.
     */
    private var adapter: ViewHolderAdapter<StudentPraise>? = null

    /**
     * Read from resources on every access, so root must exist. Yields three titles in tab order.
     */
    private val tabTitles: Array<String>
        get() = arrayOf(
            root.resources.getString(ItemIds.firstTabTitle),
            root.resources.getString(ItemIds.secondTabTitle),
            root.resources.getString(ItemIds.thirdTabTitle)
        )

    /**
     * Pairs the praise adapter with the wrapped view holder factory and a one-element list holding
     * a presenter factory for the fragment.
     */
    private fun makeAdapter(): ViewHolderAdapter<StudentPraise> {
        val praiseAdapter: ViewHolderAdapter<StudentPraise> = StudentPraiseAdapter()
        praiseAdapter.setViewHolderFactory(WrappedItemType())
        praiseAdapter.setItems(arrayListOf(StudentPraisePresenterFactory(fragment)))
        return praiseAdapter
    }

    private fun setupTabs(titles: Array<String>) {
        // Clearing first stops repeated calls from appending a second set of tabs.
        tabLayout?.removeAllTabs()
        val inflater = LayoutInflater.from(root.context)
        titles.forEachIndexed { i, title ->
            val tabView = inflater.inflate(LayoutIds.tabItem, null, false) as? FrameLayout
            // Only the first tab hides its divider, so with three titles the tabs at index 1 and 2
            // keep theirs.
            if (i == 0) {
                val divider = tabView?.findViewById<View>(IdRes.tabDivider)
                divider?.visibility = View.GONE
            }
            val tab = tabLayout?.newTab()
            tab?.setText(title)
            tab?.setCustomView(tabView)
            // tab is null only when tabLayout is null, and then nothing is added.
            if (tab != null) {
                tabLayout?.addTab(tab)
            }
        }
    }

    private fun showItems(items: PagedList<StudentPraise>) {
        messageText?.text = ""
        recyclerView?.visibility = View.VISIBLE
        messageText?.visibility = View.GONE

        // The adapter is made once; later calls only hand it a new list.
        if (adapter == null) {
            adapter = makeAdapter()
            recyclerView?.adapter = adapter
        }
        adapter?.submitList(items)
        // Returns to the first row so a newly submitted list is not shown at the old scroll
        // offset.
        recyclerView?.scrollToPosition(0)
    }

    private fun showEmpty() {
        // Only visibility and message text change; the adapter and its last list stay attached to
        // the hidden list.
        recyclerView?.visibility = View.GONE
        messageText?.visibility = View.VISIBLE
        updateEmptyText(false)
    }

    fun buildContent() {
        fragment.schoolHost?.let { screenHost ->
            root = LinearLayout(fragment.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(context.theme.resolveColor(context, AttrIds.screenBackground))
            }

            // Height 0 and weight 1 give the coordinator all the remaining height. context!!
            // throws if the fragment has no context.
            root.addView(CoordinatorLayout(fragment.context!!).apply {
                val coordinatorParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
                layoutParams = coordinatorParams
                // Inflated against the coordinator only for its layout params. It is added below
                // with ScrollingViewBehavior params, so the list lays out beneath the app bar.
                val content = layoutInflater.inflate(LayoutIds.refreshableList, this, false)
                recyclerView = content.findViewById(IdRes.recyclerView)
                recyclerView?.apply { layoutManager = LinearLayoutManager(fragment.context) }
                recyclerView?.addItemDecoration(
                    DividerDecoration(
                        root.context,
                        ContextCompat.getColor(root.context, ColorRes2.divider),
                        root.context.resources.getDimension(DimenRes.dividerInset).toInt(),
                        0,
                        root.context.resources.getDimension(DimenRes.dividerInset).toInt(),
                        0
                    )
                )
                headerView = content.findViewById(IdRes.header)
                messageText = content.findViewById(IdRes.message)
                swipeRefreshLayout = content.findViewById(ViewIds.swipeRefresh)
                swipeRefreshLayout?.setColorSchemeResources(
                    ColorRes2.refreshPrimary,
                    ColorRes2.refreshPrimary,
                    ColorRes2.refreshSecondary,
                    ColorRes2.refreshTertiary
                )
                addView(
                    content,
                    CoordinatorLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ).apply {
                        behavior = AppBarLayout.ScrollingViewBehavior()
                    }
                )

                // Both the app bar and the tab bar are inflated detached. Each takes its parent
                // only for layout params until added below.
                val appBar = layoutInflater.inflate(LayoutIds.appBar, this, false) as? AppBarLayout
                tabLayout =
                    layoutInflater.inflate(LayoutIds.tabBar, appBar, false) as? TabLayout
                // The tab bar starts visible because tabs are added right after, so users can
                // see and switch them.
                tabLayout?.visibility = View.VISIBLE
                // root was assigned above, so tabTitles can read its resources here.
                setupTabs(tabTitles)
                val layoutParams = AppBarLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // SCROLL lets the tab bar scroll off with the list. ENTER_ALWAYS brings it back on
                // any downward scroll, not only at the top.
                layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS)
                appBar?.addView(tabLayout, layoutParams)
                // Added as the later child, after the content, and given wrap-content height.
                addView(
                    appBar,
                    CoordinatorLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            })
            // Runs after tabLayout and swipeRefreshLayout are assigned, so both receive their
            // listeners.
            setupListeners(fragment)
        }
    }

    private fun setupListeners(fragment: KudosTabFragment) {
        // Removing existing listeners first keeps a repeated buildContent from registering
        // TabSelectionListener2 twice.
        tabLayout?.clearOnTabSelectedListeners()
        tabLayout?.addOnTabSelectedListener(TabSelectionListener2(fragment))
        swipeRefreshLayout?.setOnRefreshListener(BadgesPullToRefreshListener(fragment))

    }

    override fun showPoints(points: PagedList<StudentPraise>?, animate: Boolean) {
        // A null or empty PagedList leads to the empty message; any non-empty list goes to
        // showItems.
        if (points != null && !points.isEmpty())
            showItems(points)
        else
            showEmpty()
    }

    fun updateEmptyText(loading: Boolean) {
        // A null breakdown means data has not arrived, so the loading text shows. A loaded but
        // empty breakdown shows the no-points text.
        if (fragment.model.getBreakdown() == null) messageText?.text = fragment.getString(StringIds.loadingMessage)
        else messageText?.text = root.resources.getString(ItemIds.noPointsMessage)
    }

    /**
     * Acts only with a schoolHost. It changes message text and the spinner, not which of list or
     * message is visible.
     */
    override fun setLoading(loading: Boolean) {
        fragment.schoolHost?.let {
            if (loading) {
                // The as? cast gives null when the header's params are not FrameLayout params, and
                // then the margin reset is skipped.
                val headerParams = headerView?.layoutParams as? FrameLayout.LayoutParams
                headerParams?.topMargin = 0
                messageText?.text = fragment.getString(StringIds.loadingMessage)
                swipeRefreshLayout?.isRefreshing = true
            } else {
                messageText?.text = ""
                swipeRefreshLayout?.isRefreshing = false
            }
        }
    }

    override fun showError(resultCode: String) {
        fragment.schoolHost?.setTitle(resultCode)
    }

    override fun hideContent() {
        val screenHost = fragment.schoolHost
        // Only passes a PointsBreakdownLabel to the host analytics isHandled call.
        screenHost?.background?.analytics?.isHandled(PointsBreakdownLabel())
    }

    /**
     * Selects the tab at position and marks its text1 view as selected, then redraws from the current model
     * points without animation.
     */
    override fun showCount(position: Int) {
        fragment.schoolHost?.let {
            val tab = tabLayout?.getTabAt(position)
            // Selecting a tab notifies the listeners added in setupListeners, including
            // TabSelectionListener2.
            tab?.select()
            // The cast gives null when the custom view has no text1 TextView, and then no view is
            // marked.
            val textView = tab?.customView?.findViewById<View?>(android.R.id.text1) as? TextView
            textView?.isSelected = true
            // getBreakdown may still be null, which ends in the empty message showing the loading
            // text.
            showPoints(fragment.model.getBreakdown(), false)
        }
    }

}
