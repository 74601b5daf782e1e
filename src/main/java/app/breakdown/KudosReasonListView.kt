/*
 * Shows a pull-to-refresh list of kudos reasons for a fragment, or a message when there are none.
 * buildContent must run first: it creates root and looks up the recycler, message, header and
 * refresh views that the other methods read through nullable fields. showReasons maps raw reasons
 * through the presenter. It then either builds a fresh adapter and reapplies the model's
 * selection, or shows the empty message. setLoading drives the refresh spinner, and showReason
 * opens the award-points screen for a reason through the fragment's navigator.
 */
package app.breakdown

import android.content.Context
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

import app.base.BaseScreen
import app.kudos.ReasonsView
import app.kudos.args.KudosItemFragment
import app.kudos.mapping.KudosReasonMapper
import app.kudos.mapping.KudosReasonMapperContract
import app.kudos.items.KudosReasonItem
import app.view.items.ButtonItemType
import app.constants.ErrorCodes
import app.constants.ItemIds
import app.constants.ViewIds
import app.format.resolveColor
import app.labels.KudosReasonsLabel
import app.resources2.AttrIds
import app.recycler.decor.DividerDecoration
import app.navigation2.KudosAwardArgs
import app.collections.CollectionUtils
import adapter2.FilterableAdapter
import app.ui.listener.AdapterClickListener
import kudos.listeners.StudentsPullToRefreshListener
import presentation.binding.ReportPresenterFactory
import app.navigation4.IdRes
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.StringIds
import app.navigation4.LayoutIds
import uk.co.pelrevan.android.db.entities.KudosReason
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import uk.co.pelrevan.android.ui.fragments.intents.KudosAssignPointsFragmentIntent
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

open class KudosReasonListView(partial: KudosItemFragment, inflater: LayoutInflater, group: ViewGroup?) :
    BaseScreen(partial, inflater, group), ReasonsView {

    /**
     * Assigned only inside buildContent, and only when schoolHost is non-null. showEmpty,
     * showItems and updateEmptyText read it, so calling them earlier throws the lateinit access
     * error.
     */
    override lateinit var root: LinearLayout
    private val presenter: KudosReasonMapperContract = KudosReasonMapper(partial)

    open var recyclerView: RecyclerView? = null
    open var headerView: View? = null
    open var messageText: TextView? = null
    /**
     * Holds the adapter most recently built by makeAdapter, which is the one removeReason
     * searches.
     */
    private var adapter: FilterableAdapter? = null

    override var swipeRefreshLayout: SwitchableSwipeRefreshLayout? = null


    /**
     * Builds a new adapter on every call rather than updating the old one. It wires a button view
     * type, a presenter factory for the fragment and a click listener wrapping the adapter itself,
     * then records it in the adapter field.
     */
    private fun makeAdapter(context: Context, list: List<AdapterModel>): RecyclerView.Adapter<*> {
        val reasonAdapter = FilterableAdapter(context, ErrorCodes.reasonItem, list)
        reasonAdapter.setViewTypeProvider(ButtonItemType())
        reasonAdapter.setItemModels(arrayListOf(ReportPresenterFactory(partial as KudosItemFragment)))
        reasonAdapter.setChoiceMode(AdapterClickListener(reasonAdapter))
        adapter = reasonAdapter
        return reasonAdapter
    }

    fun buildContent() {
        // Nothing is built when schoolHost is null, and root stays uninitialized.
        partial.schoolHost?.let { screenHost ->
            root = LinearLayout(partial.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(context.theme.resolveColor(context, AttrIds.screenBackground))
            }

            // Height 0 with weight 1 gives the coordinator all the height left in root. context!!
            // throws if the fragment has no context here.
            root.addView(CoordinatorLayout(partial.context!!).apply {
                val coordinatorParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
                layoutParams = coordinatorParams
                // The coordinator is passed only to get matching layout params. attachToRoot is
                // false because the view is added below with its own CoordinatorLayout params.
                val content = layoutInflater.inflate(LayoutIds.refreshableList, this, false)
                recyclerView = content.findViewById(IdRes.recyclerView)
                recyclerView?.apply { layoutManager = LinearLayoutManager(partial.context) }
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
                // The primary colour is passed twice, so it takes two of the four slots in the
                // spinner's colour cycle.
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
            })
            // Runs after the lookups above, so swipeRefreshLayout is set before the listener is
            // attached.
            setupListeners(partial as KudosItemFragment)
        }
    }

    private fun setupListeners(fragment: KudosItemFragment) {
        swipeRefreshLayout?.setOnRefreshListener(StudentsPullToRefreshListener(fragment))
    }

    override fun showReasons(data: ArrayList<KudosReason>, animate: Boolean) {
        val reasons = presenter.buildReasons(data)
        // The check is made on the presenter's output, so reasons that map to nothing still lead
        // to the empty message.
        if (reasons.isNotEmpty()) showItems(reasons)
        else showEmpty()
    }

    /**
     * Installs an empty adapter as well as hiding the list. The adapter field then no longer
     * points at the previous items, and removeReason matches nothing until showItems runs again.
     */
    protected open fun showEmpty() {
        recyclerView?.visibility = View.GONE
        messageText?.visibility = View.VISIBLE
        updateEmptyText(false)
        val emptyAdapter = makeAdapter(root.context, arrayListOf())
        recyclerView?.adapter = emptyAdapter
    }

    private fun updateEmptyText(loading: Boolean) {
        // An empty model is treated as not yet loaded and shows the loading text. A model with
        // content but no reasons to list gets the no-reasons text.
        if ((partial as KudosItemFragment).model.isEmpty()) messageText?.text = (partial as KudosItemFragment).getString(StringIds.loadingMessage)
        else messageText?.text = root.resources.getString(ItemIds.noReasonsMessage)
    }

    protected open fun showItems(adapterModels: List<AdapterModel>) {
        messageText?.text = ""
        recyclerView?.visibility = View.VISIBLE
        messageText?.visibility = View.GONE

        // Each call replaces the adapter, so any earlier selection is gone and is reapplied just
        // below from the model.
        recyclerView?.adapter = makeAdapter(root.context, adapterModels)
        val selection = (partial as KudosItemFragment).model.getSelection()
        if (selection != null) {
            removeReason(selection)
        }
    }

    /**
     * Selects the first row whose id matches the given KudosReason in the current adapter, then
     * stops. It returns early when the fragment is detached or no adapter exists yet.
     */
    open fun removeReason(model: AppEntity) {
        if (!partial.isAdded) return
        val currentAdapter = adapter ?: return
        for (i in 0 until currentAdapter.itemCount) {
            val item = currentAdapter.getItem(i)
            // Every row is cast to KudosReasonItem, so any other item type throws here. A model
            // that is not a KudosReason never matches. For example, a reason with id 7 matches the
            // row whose getId() returns 7L.
            if (model is KudosReason && model.id.toLong() == (item as KudosReasonItem).getId()) {
                currentAdapter.selectItem(item)
                return
            }
        }
    }

    /**
     * Acts only with a schoolHost. It changes message text and the spinner, not which of list or
     * message is visible.
     */
    override fun setLoading(loading: Boolean) {
        partial.schoolHost?.let {
            if (loading) {
                // The as? cast gives null when the header's params are not FrameLayout params, and
                // then the margin reset is skipped.
                val headerParams = headerView?.layoutParams as? FrameLayout.LayoutParams
                headerParams?.topMargin = 0
                messageText?.text = (partial as KudosItemFragment).getString(StringIds.loadingMessage)
                swipeRefreshLayout?.isRefreshing = true
            } else {
                messageText?.text = ""
                swipeRefreshLayout?.isRefreshing = false
            }
        }
    }

    /**
     * Navigates only when there is a schoolHost and a navigator. The reason may be null and is
     * passed on as is, with a fresh empty list and the model's current values.
     */
    override fun showReason(reason: KudosReason?) {
        if (partial.schoolHost != null) {
            val kudosModel = (partial as KudosItemFragment).model
            val intent = KudosAssignPointsFragmentIntent(
                KudosAwardArgs(
                    kudosModel.dataAccessId,
                    kudosModel.studentIds,
                    CollectionUtils.newList(),
                    kudosModel.schoolId,
                    reason,
                    kudosModel.isSelectable(),
                    kudosModel.isSearching(),
                    kudosModel.getReasonCount()
                )
            )
            val navigator = partial.navigator
            navigator?.navigateTo(intent)
        }
    }

    override fun showError(resultCode: String) {
        partial.schoolHost?.setTitle(resultCode)
    }

    override fun hideContent() {
        val screenHost = partial.schoolHost
        screenHost?.background?.analytics?.isHandled(KudosReasonsLabel())
    }

}
