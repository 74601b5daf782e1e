/*
 * Builds a list screen entirely in code and fills it with mapped badge data. bindViews creates a
 * vertical LinearLayout holding a CoordinatorLayout, which in turn holds an inflated refreshable
 * list and a floating action button. showData runs the raw data through the local mapper and then
 * either shows the items or shows the empty state. Both paths build a fresh FilterableAdapter
 * through createAdapter, which also stores it in the field that removeItem searches. The host's
 * own presenter is read for refresh state and the current selection. bindViews must run before the
 * other methods, because root and every view field are unset until then.
 */
package app.invite.ui

import android.content.Context
import android.view.Gravity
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
import app.base.BaseScreen
import app.factories.TaskModelFactory
import settings.AddChildHostFragment
import contracts.ListViewContract
import app.resources.base.DrawableRes
import app.resources.base.LayoutRes
import app.resources.base.ParentStringRes
import app.settings.StudentManagementItemModel
import app.settings.listeners.AddChildClickListener
import app.settings.listeners.SwipeRefreshListener
import adapter2.FilterableAdapter
import app.ui.listener.AdapterClickListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import list.transforms.ListTransform
import list.transforms.StudentManagementItemMapper
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import res.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.Badge
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout
import viewdelegates.SpacerDelegate
import app.recycler.decor.DividerDecoration

open class BadgesFragment(private val fragment: AddChildHostFragment, inflater: LayoutInflater, container: ViewGroup?) : BaseScreen(fragment, inflater, container), ListViewContract {

    /**
     * Attaches the add-child click handler to the button and the refresh handler to the swipe
     * layout, both bound to the host fragment. This runs at the end of bindViews, once both views
     * exist.
     */
    private fun setupListeners(fragment: AddChildHostFragment) {
        fab?.setOnClickListener(AddChildClickListener(fragment))
        getSwipeRefresh()?.setOnRefreshListener(SwipeRefreshListener(fragment))
    }

    private var swipeRefresh: SwitchableSwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Turns the raw list given to showData into adapter item models. This is separate from
     * fragment.presenter, which belongs to the host and is read for refresh state and selection.
     */
    private val presenter: ListTransform = StudentManagementItemMapper(fragment)
    private var progressView: View? = null
    private var adapter: FilterableAdapter? = null
    private var statusText: TextView? = null
    private var fab: FloatingActionButton? = null
    /**
     * Assigned only inside bindViews, and only when the host fragment has a context. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var root: LinearLayout

    /**
     * A new adapter is built on every call and replaces the stored one, so removeItem always scans
     * the rows currently shown. The cast below does not check the element types.
     */
    private fun createAdapter(context: Context, adapterModels: List<*>): RecyclerView.Adapter<*> {
        @Suppress("UNCHECKED_CAST")
        val newAdapter = FilterableAdapter(context, LayoutRes.badgeItem, adapterModels as List<Any>)
        newAdapter.setViewTypeProvider(SpacerDelegate())
        val viewModelFactories = ArrayList<TaskModelFactory>()
        viewModelFactories.add(TaskModelFactory(fragment))
        newAdapter.setItemModels(viewModelFactories)
        newAdapter.setChoiceMode(AdapterClickListener(newAdapter))
        adapter = newAdapter
        return newAdapter
    }

    /**
     * Shows the loading string while the host presenter is refreshing, and the empty-badges
     * message otherwise.
     */
    private fun updateEmptyText(can_sync: Boolean) {
        if (fragment.presenter.isRefreshing) getStatusView()?.text = root.resources.getString(StringIds.loading) else getStatusView()?.text = root.resources.getString(ParentStringRes.badgesEmpty)
    }

    protected open fun showItems(adapterModels: List<*>) {
        getStatusView()?.text = ""
        getRecyclerView()?.visibility = View.VISIBLE
        getStatusView()?.visibility = View.GONE

        getRecyclerView()?.adapter = createAdapter(root.context, adapterModels)

        // Runs after the new adapter is installed, so the host's current selection, if there is
        // one, is looked up and selected in the fresh rows rather than the replaced ones.
        fragment.presenter.selection?.let { removeItem(it) }
    }

    /**
     * An empty adapter is still installed so that rows from the previous data are dropped and
     * removeItem finds nothing to select.
     */
    protected open fun showEmptyState() {
        getRecyclerView()?.visibility = View.GONE
        getStatusView()?.visibility = View.VISIBLE
        updateEmptyText(false)
        val emptyAdapter = createAdapter(root.context, ArrayList<Any>())
        getRecyclerView()?.adapter = emptyAdapter
    }

    override fun bindViews() {
        val host = fragment.context
        host?.let {
            root = LinearLayout(it)
            root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            root.orientation = LinearLayout.VERTICAL
            val coordinator = CoordinatorLayout(it)
            // A height of 0 with weight 1 makes the coordinator take all vertical space left in
            // root.
            val coordParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
            coordinator.layoutParams = coordParams
            // Not attached here, because the view is added further down with CoordinatorLayout
            // params that carry the scrolling behavior.
            val content = layoutInflater.inflate(LayoutIds.refreshableList, coordinator, false)
            setRecyclerView(content.findViewById(IdRes.recyclerView))
            getRecyclerView()?.layoutManager = LinearLayoutManager(it)
            getRecyclerView()?.addItemDecoration(DividerDecoration(root.context, ContextCompat.getColor(root.context, ColorRes2.divider), 0, 0, 0, 0, false))
            setProgressView(content.findViewById(IdRes.progressView))
            setStatusView(content.findViewById(IdRes.statusText))
            setSwipeRefresh(content.findViewById(IdRes.swipeRefresh))
            getSwipeRefresh()?.setColorSchemeResources(ColorRes2.refreshPrimary, ColorRes2.refreshPrimary, ColorRes2.refreshSecondary, ColorRes2.refreshTertiary)
            val contentParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Lets the list be offset by an AppBarLayout placed in the same coordinator.
            contentParams.behavior = AppBarLayout.ScrollingViewBehavior()
            coordinator.addView(content, contentParams)
            // The cast throws ClassCastException if the inflated layout's root view is not a
            // FloatingActionButton.
            fab = layoutInflater.inflate(LayoutIds.floatingButton, coordinator, false) as FloatingActionButton
            fab?.backgroundTintList = ContextCompat.getColorStateList(root.context, ColorRes2.fabBackground)
            fab?.setImageResource(DrawableRes.fabIcon)
            val fabParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Pin the button to the bottom end corner
            fabParams.gravity = Gravity.END or Gravity.BOTTOM
            fabParams.rightMargin = root.resources.getDimensionPixelSize(DimenRes.fabMargin)
            fabParams.bottomMargin = root.resources.getDimensionPixelSize(DimenRes.fabMargin)
            coordinator.addView(fab, fabParams)
            // Listeners are set only after the whole tree is built, so fab and the swipe layout
            // are non-null when setupListeners reads them.
            root.addView(coordinator)
            setupListeners(fragment)
        }
    }

    /**
     * Example: if the mapper returns two models, they are shown with the host selection applied.
     * If it returns an empty list, the status text and an empty adapter are shown instead.
     */
    override fun showData(data: ArrayList<*>, silent: Boolean) {
        val items = this.presenter.apply(data)
        if (items.isNotEmpty())
            showItems(items)
        else {
            showEmptyState()
        }
    }

    /**
     * Ignored once the fragment is detached. When loading, the progress view's top margin is reset
     * only if its params are FrameLayout params, and the refresh spinner is started. When loading
     * ends, the status text is cleared and the spinner stops.
     */
    override fun setLoading(loading: Boolean) {
        if (fragment.isAdded) {
            if (loading) {
                val params = getProgressView()?.layoutParams as? FrameLayout.LayoutParams
                params?.topMargin = 0
                getStatusView()?.text = root.resources.getString(StringIds.loading)
                getSwipeRefresh()?.setRefreshing(true)
            } else {
                getStatusView()?.text = ""
                getSwipeRefresh()?.setRefreshing(false)
            }
        }
    }

    /**
     * These accessors are open, so a subclass can supply or read other views. bindViews and the
     * show methods reach the views only through them.
     */
    open fun setProgressView(v: View?) {
        progressView = v
    }

    /**
     * Scans the adapter rows in order, selects the first row whose id equals the badge's id, and
     * stops. A model that is not a Badge selects nothing. The cast of each row to
     * StudentManagementItemModel runs only after the Badge check passes.
     */
    open fun removeItem(model: AppEntity) {
        if (fragment.isAdded) {
            adapter?.run {
                for (i in 0 until this.itemCount) {
                    val item = this.getItem(i)
                    if (model is Badge && model.id == (item as StudentManagementItemModel).id) {
                        this.selectItem(item)
                        break
                    }
                }
            }
        }
    }

    open fun setStatusView(v: TextView?) {
        statusText = v
    }

    /**
     * Result codes are reported through showError only while the fragment is attached.
     */
    override fun handleResult(resultCode: String) {
        if (fragment.isAdded) showError(resultCode)
    }

    open fun setSwipeRefresh(v: SwitchableSwipeRefreshLayout?) {
        swipeRefresh = v
    }

    override fun getSwipeRefresh(): SwitchableSwipeRefreshLayout? {
        return swipeRefresh
    }

    open fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    open fun setRecyclerView(v: RecyclerView?) {
        recyclerView = v
    }

    open fun getProgressView():View? {
        return progressView
    }

    open fun getStatusView(): TextView? {
        return statusText
    }

}
