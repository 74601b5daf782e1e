/*
 * Builds and drives a paged, pull-to-refresh document list for a search screen. buildView
 * assembles the views in code: a vertical LinearLayout root holds a CoordinatorLayout, which holds
 * an inflated list layout. It also wires swipe refresh to the DocumentListContract.
 * showDocumentList takes each new state. A PagingData list goes to a reused DocumentListAdapter,
 * and otherwise a message replaces the list. The adapter's page listener then switches between
 * list and message as pages arrive.
 */
package attachments.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseScreen
import app.document.mapper.DocumentItemMapper
import app.documents3.DocumentListAdapter
import app.documents4.DocumentListContract
import documentmodels.DocumentListModel
import app.attachment2.ListActionRouter
import app.documents.ui.PullToRefreshListener
import documents.views.DocumentListViewContract
import app.recycler.decor.DividerDecoration
import app.resources.ids.Strings
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.launch
import res.ColorIds
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout
import uk.co.pelrevan.android.db.entities.Document
import view.item.ItemViewFactory

class SearchResultsFragment(
        partial: DocumentListContract,
        inflater: LayoutInflater,
        parent: ViewGroup?) : BaseScreen(partial, inflater, parent), DocumentListViewContract {
    override lateinit var root: LinearLayout
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    private var messageView: TextView? = null
    /**
     * Assigning a view first copies the presenter's current query into it, then stores it.
     */
    override var searchView: SearchView? = null
        set(searchView) {
            restoreQuery(searchView)
            field = searchView
        }
    private var swipeRefresh: SwitchableSwipeRefreshLayout? = null

    /**
     * Returns before creating anything when the contract has no schoolHost. initRoot must run
     * first, because createRecyclerView reads root's context and resources.
     */
    fun buildView() {
        val host = (partial as DocumentListContract).schoolHost ?: return
        initRoot(host.context)
        val coordinatorLayout = createRootLayout(host.context)
        val listLayoutView = createRecyclerView(coordinatorLayout)

        swipeRefresh = setupSwipeRefresh(listLayoutView)

        emptyView = listLayoutView.findViewById(IdRes.emptyView)
        messageView = listLayoutView.findViewById(IdRes.emptyMessage)

        coordinatorLayout.addView(listLayoutView, createScrollingParams())
        root.addView(coordinatorLayout)
        // This relies on swipeRefresh being assigned above; if it were still null, no refresh
        // listener would be set.
        setupRefresh(partial as DocumentListContract)
    }

    private fun createScrollingParams(): CoordinatorLayout.LayoutParams {
        // Both dimensions fill the parent (-1 is MATCH_PARENT). ScrollingViewBehavior places the
        // list below an AppBarLayout in the coordinator.
        val scrollingParams = CoordinatorLayout.LayoutParams(-1, ViewGroup.LayoutParams.MATCH_PARENT)
        scrollingParams.behavior = AppBarLayout.ScrollingViewBehavior()
        return scrollingParams
    }

    private fun setupSwipeRefresh(listLayoutView: View): SwitchableSwipeRefreshLayout {
        val swipeRefresh = listLayoutView.findViewById<SwitchableSwipeRefreshLayout>(IdRes.swipeRefreshLayout)
        // The refresh spinner cycles through these colors in order, so the primary color appears
        // twice per cycle.
        val colors = intArrayOf(ColorIds.refreshPrimary, ColorIds.refreshPrimary, ColorIds.refreshSecondary, ColorIds.refreshTertiary)
        swipeRefresh.setColorSchemeResources(*colors)
        return swipeRefresh
    }

    override fun showDocumentList(fragmentState: DocumentListModel) {
        val items = fragmentState.documentList
        val query = fragmentState.query
        // A null list means there is nothing to page, so a message is shown instead. Passing
        // isRefreshing as isError makes that message the status text while a refresh runs.
        if (items != null) submitItems(items) else
            showEmptyMessage(query, fragmentState.isRefreshing)

        setRefreshing(fragmentState.isRefreshing)
    }

    private fun setRefreshing(refreshing: Boolean) {
        swipeRefresh?.setRefreshing(refreshing)
    }

    override fun showError(resultCode: String) {
        (partial as DocumentListContract).schoolHost?.showMessage(resultCode)
    }

    private var presenter: ListActionRouter? = null

    override fun setPresenter(presenter: ListActionRouter) {
        this.presenter = presenter
    }

    override fun setQuery(query: String?) {
        searchView?.setQuery(query, false)
    }

    private fun createAdapter(): DocumentListAdapter {
        val adapter = DocumentListAdapter()
        adapter.setViewHolderFactory(ItemViewFactory())
        val mappers = ArrayList<DocumentItemMapper>().apply {
            add(DocumentItemMapper(partial as DocumentListContract))
        }
        adapter.setItems(mappers)
        // Runs after each page update. With items, the message is cleared and the list shown. With
        // none, the search view's current text picks the message: "abc" gives the
        // no-matching-results text, and an empty query gives the no-results text.
        adapter.addOnPagesUpdatedListener {
            if (adapter.itemCount > 0) {
                messageView?.visibility = View.GONE
                messageView?.text = ""
                recyclerView?.visibility = View.VISIBLE
            } else {
                var query = searchView?.query?.toString()
                showEmptyMessage(query, false)
            }
        }
        return adapter
    }

    private fun setupRefresh(contract: DocumentListContract) {
        swipeRefresh?.setOnRefreshListener(PullToRefreshListener(contract))
    }

    private fun createRecyclerView(coordinatorLayout: CoordinatorLayout): View {
        val listLayoutView = layoutInflater.inflate(LayoutIds.searchResultsList, coordinatorLayout, false)
        recyclerView = listLayoutView.findViewById(IdRes.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(root.context)
        val cardPadding = root.resources.getDimensionPixelSize(DimenRes.listPadding)
        recyclerView?.setPadding(cardPadding, cardPadding, cardPadding, cardPadding)
        recyclerView?.addItemDecoration(DividerDecoration(root.context))
        // With no item animator, list updates redraw without change animations.
        recyclerView?.itemAnimator = null
        return listLayoutView
    }

    private fun createRootLayout(ctx: Context): CoordinatorLayout {
        val coordinatorLayout = CoordinatorLayout(ctx)
        // Zero height with weight 1 makes the coordinator fill whatever vertical space the root
        // has left.
        coordinatorLayout.layoutParams = LinearLayout.LayoutParams(-1, 0, 1.0f)
        return coordinatorLayout
    }

    private fun initRoot(ctx: Context) {
        root = LinearLayout(ctx)
        root.layoutParams = ViewGroup.LayoutParams(-1, -1)
        root.orientation = LinearLayout.VERTICAL
    }

    private fun restoreQuery(searchView: SearchView?) {
        val query = (partial as DocumentListContract).presenter.query
        // A null or blank query is not copied, and false sets the text without submitting it.
        if (query != null && !query.isBlank() && searchView != null) searchView.setQuery(query, false)
    }

    private fun submitItems(items: PagingData<Document>) {
        // Reuse the list's adapter, installing a new one when none fits
        var recycleAdapter = recyclerView?.adapter as? DocumentListAdapter
        if (recycleAdapter == null) {
            recycleAdapter = createAdapter()
            recyclerView?.adapter = recycleAdapter
        }
        // submitData suspends, so it runs in lifecycleScope, which cancels it when the lifecycle
        // is destroyed.
        lifecycleScope.launch {
            recycleAdapter.submitData(items)
        }
    }

    private fun showEmptyMessage(query: String?, isError: Boolean) {
        messageView?.visibility = View.VISIBLE
        // isError is checked first, so a refresh shows the status message even when the query is
        // not empty. An empty query counts the same as null.
        messageView?.text = when {
            isError -> { root.resources.getString(StringIds.statusMessage) }
            query != null && query.length > 0 -> { root.resources.getString(Strings.noMatchingResults) }
            else -> { root.resources.getString(Strings.noResults) }
        }
        recyclerView?.visibility = View.GONE
    }
}
