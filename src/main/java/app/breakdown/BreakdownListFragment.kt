/*
 * Shows a host's badges as a single-column list inside a pull-to-refresh screen, or a status
 * message when there is nothing to list. buildLayout must run first: it creates the root, finds
 * the recycler, status text, empty view and refresh layout in the inflated layout, and registers
 * the refresh listener. After that, showBadges turns badges into adapter models and calls showList
 * or showEmpty. Each of these installs a fresh adapter and keeps it in a field so selectModel can
 * search it. setLoading and updateStatusText both write the status text, choosing between the
 * loading message and the empty message.
 */
package app.breakdown

import adapter2.FilterableAdapter
import android.content.Context
import android.view.View
import android.view.ViewGroup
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
import app.kudos.BadgesView
import app.kudos.args.ListHost
import app.kudos.items.BadgeItemModel
import app.kudos.mapping.ListPresenter
import app.kudos.mapping.ListPresenterBase
import app.labels.BadgesLabel
import app.recycler.decor.DividerDecoration
import app.resources2.AttrIds
import app.view.items.TitleItemType
import app.ui.listener.AdapterClickListener
import app.format.resolveColor
import presentation.binding.ListHeaderItem
import kudos.listeners.ClassPullToRefreshListener
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import com.google.android.material.appbar.AppBarLayout
import uk.co.pelrevan.android.db.entities.Badge
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * Screen for a ListHost; the host supplies the activity, strings, view model and added state that
 * the methods below consult.
 */
open class BreakdownListFragment(private val host : ListHost, inflater: android.view.LayoutInflater,
                            container: android.view.ViewGroup?)
    : BaseScreen(host,inflater,container), BadgesView {

    /**
     * Found in buildLayout; these stay null until it runs with a base activity, which is why every
     * use goes through a safe call.
     */
    private var refreshLayout : SwitchableSwipeRefreshLayout? = null
    private var recyclerView : RecyclerView? = null
    private var emptyView : View? = null
    private var statusText : TextView? = null
    /**
     * Assigned only inside buildLayout when a base activity exists; showList, showEmpty and
     * updateStatusText read it, so they need buildLayout to have run first.
     */
    override lateinit var root: LinearLayout

    /**
     * Holds the adapter last built by createAdapter, which is also the one handed to the recycler,
     * so selectModel searches the items currently shown.
     */
    private var adapter : FilterableAdapter? = null
    /**
     * Built once per screen from the host; showBadges uses it to turn Badge entities into adapter
     * models.
     */
    private val presenter : ListPresenter = ListPresenter(host)

    /**
     * The show and loading methods reach the views only through these open accessors, so a
     * subclass that overrides them changes which views get updated.
     */
    override fun getSwipeRefreshLayout(): SwitchableSwipeRefreshLayout? {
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
        return  statusText
    }

    open fun setStatusText(view: TextView?) {
        statusText = view
    }

    /**
     * Skipped entirely when the host has no base activity. While loading, an empty view laid out
     * in a FrameLayout gets its top margin reset to zero, the status text shows the loading string
     * and the spinner runs. When loading ends, the text is cleared and the spinner stops.
     * Visibility is left as the last showList or showEmpty set it.
     */
    override fun setLoading(loading: Boolean) {
        host.getBaseActivity()?.let {
            if (loading) {
                (getEmptyView()?.layoutParams as? FrameLayout.LayoutParams)?.topMargin = 0
                getStatusText()?.text = host.getString(StringIds.loading)
                getSwipeRefreshLayout()?.isRefreshing = true
            } else {
                getStatusText()?.text = ""
                getSwipeRefreshLayout()?.isRefreshing = false
            }
        }
    }

    /**
     * Pull gestures are passed to a ClassPullToRefreshListener built on the host; if no refresh
     * layout was found, no listener is registered.
     */
    private fun setupListeners(host: ListHost) {
        host.let { sh ->
            getSwipeRefreshLayout()?.setOnRefreshListener(
                ClassPullToRefreshListener(sh)
            )
        }
    }

    /**
     * Records a BadgesLabel analytics event; any null link in the activity, background or
     * analytics chain means nothing is tracked.
     */
    override fun hideContent() {
        host.getBaseActivity()?.let { ba ->
            ba.getBackground()?.getAnalytics()?.track(BadgesLabel())
        }
    }

    /**
     * Result codes are handled by the host activity, if there is one.
     */
    override fun showError(resultCode: String) {
        host.getBaseActivity()?.handleResultCode(resultCode)
    }

    /**
     * An empty model list from the presenter leads to showEmpty; one or more models lead to
     * showList.
     */
    override fun showBadges(data: ArrayList<Badge>,grid : Boolean)  {
        val list = presenter.buildModels(data)
        if (list.isNotEmpty()) {
            showList(list)
        } else {
            showEmpty()
        }
    }

    override fun buildLayout() {
        host.getBaseActivity()?.let { a ->
            root = LinearLayout(a.getContext())
            root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            root.orientation = LinearLayout.VERTICAL
            root.setBackgroundColor(
                root.context.theme.resolveColor(
                root.context, AttrIds.screen_background))

            // Height 0 with weight 1 makes the coordinator take all vertical space left in the
            // vertical root.
            val co = CoordinatorLayout(a.getContext())
            co.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
            // Inflated with the coordinator as parent only to resolve layout params; it is
            // attached later with coordinator params that carry the scrolling behaviour.
            val layout = layoutInflater.inflate(LayoutIds.swipe_refresh_list, co, false)
            setRecyclerView(layout.findViewById(IdRes.recycler_view))
            getRecyclerView()?.layoutManager = LinearLayoutManager(a.getContext())
            // Dividers use the same divider_margin dimension on both sides, converted from float
            // pixels to an Int.
            getRecyclerView()?.addItemDecoration(
                DividerDecoration(
                    this.root.context,
                    ContextCompat.getColor(this.root.context, ColorRes2.divider),
                    this.root.context.resources.getDimension(
                        DimenRes.divider_margin).toInt(),0,
                    this.root.context.resources.getDimension(
                        DimenRes.divider_margin).toInt(),0))
            setEmptyView(layout.findViewById(IdRes.empty_view))
            setStatusText(layout.findViewById(IdRes.status_text))
            setRefreshLayout(layout.findViewById(ViewIds.swipe_refresh_layout))
            getSwipeRefreshLayout()?.setColorSchemeResources(ColorRes2.refresh_color_1, ColorRes2.refresh_color_1,
                ColorRes2.refresh_color_2,
                ColorRes2.refresh_color_3
            )
            val f = CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT)
            // Scrolling behaviour so the content can sit under an app bar in the same coordinator.
            f.setBehavior(AppBarLayout.ScrollingViewBehavior())
            co.addView(layout, f)
            root.addView(co)
            // Runs last so the refresh layout has already been found and can receive the listener.
            setupListeners(host)
        }
    }

    /**
     * Builds a FilterableAdapter over the models with one ListHeaderItem for the host and
     * click-based choice handling, and stores it in the adapter field before returning it.
     */
    private fun createAdapter(context : Context, data : List<AdapterModel>) : RecyclerView.Adapter<*> {
        val result = FilterableAdapter(context,
            ErrorCodes.badges_list_item,data)
        result.setViewTypeProvider(TitleItemType())
        result.setItemModels(ArrayList<ListHeaderItem>().apply {
            add(ListHeaderItem(
                this@BreakdownListFragment.host
            ))})
        result.setChoiceMode(AdapterClickListener(result))
        adapter = result
        return result
    }

    protected open fun showList(list : List<AdapterModel>) {
        getStatusText()?.text = ""
        getRecyclerView()?.visibility = View.VISIBLE
        getStatusText()?.visibility = View.GONE
        getRecyclerView()?.adapter = createAdapter(
            this.root.context,list)
        // Runs after the new adapter is in place, because selectModel scans the adapter field that
        // createAdapter just replaced.
        host.getViewModel().selection?.let { m -> selectModel(m) }
    }

    protected open fun showEmpty() {
        getRecyclerView()?.visibility = View.GONE
        getStatusText()?.visibility = View.VISIBLE
        updateStatusText(false)
        // An empty adapter replaces the old one, so selectModel finds no stale items to select.
        getRecyclerView()?.adapter = createAdapter(
            this.root.context, ArrayList())
    }

    /**
     * Shows the loading string while the view model reports loading, otherwise the badges_empty
     * message, so an empty result seen mid-load reads as loading.
     */
    private fun updateStatusText(status : Boolean) {
        if (host.getViewModel().isLoading()) {
            getStatusText()?.text = host.getString(StringIds.loading)
        } else {
            getStatusText()?.text = root.resources.getString(ItemIds.badges_empty)
        }
    }

    /**
     * Acts only while the host is added. It scans items from position 0 and selects the first one
     * whose id equals the Badge's id, then stops; a model that is not a Badge selects nothing.
     */
    open fun selectModel(model : AppEntity) {
        if (host.isAdded()) {
            adapter?.let { a ->
                for (i in 0 until a.getItemCount()) {
                    val item = a.getItem(i)
                    if (model is Badge && model.id == (item as BadgeItemModel).getId()) {
                        a.selectItem(item)
                        return
                    }
                }
            }
        }
    }
}
