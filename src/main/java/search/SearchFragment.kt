/*
 * Builds and drives the school search results screen. createView assembles a vertical LinearLayout
 * around a CoordinatorLayout, which hosts an inflated results layout with a three-column grid
 * RecyclerView, swipe-refresh and empty-state text. bindCallback takes each state from the
 * ActionRouter. It either shows a loading, prompt or no-results message, or it regroups the items
 * and pushes them into a FilterableAdapter filtered by the query. The filter's completion callback
 * decides whether the list or the empty text is visible. createView must run before state is
 * bound, because root is lateinit.
 */
package search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter2.FilterableAdapter
import app.base.BaseScreen
import app.format.resolveColor
import app.listing.ItemViewFactory
import app.listing.ViewType
import app.nav.schoolsearch.SchoolSearchFragment
import app.navigation2.AlertDialogArguments
import app.navigation4.ColorRes
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import app.search.actions.ActionRouter
import app.search.presenter.SearchViewContract
import app.students.ListTransformer
import app.students.StudentYearGrouper
import app.ui.listener.AdapterClickListener
import cards.CardFactory
import com.google.android.material.appbar.AppBarLayout
import filter.NameFilter
import resources.SearchLayouts
import resources.SearchStrings
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.actions.RetryLoadingAction
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

class SearchFragment(
    partial: SchoolSearchFragment,
    inflater: LayoutInflater,
    root: ViewGroup?
) : BaseScreen(
    partial = partial,
    layoutInflater = inflater,
    container = root
), SearchViewContract {

    /**
     * The constructor receives a SchoolSearchFragment, and this cast recovers that type from the
     * base class's partial.
     */
    override fun getPartial(): SchoolSearchFragment = partial as SchoolSearchFragment

    private var recyclerView: RecyclerView? = null
    private var placeholderView: View? = null
    private var searchView: SearchView? = null

    override fun getSearchView(): SearchView? = searchView

    /**
     * The saved query is restored into the incoming view before the view is stored. A null or
     * blank saved query leaves the view untouched, and passing false sets the text without
     * submitting it.
     */
    override fun setSearchView(value: SearchView?) {
        restoreQuery(value)
        searchView = value
    }
    private var emptyStateText: TextView? = null
    private var swipeRefreshLayout: SwitchableSwipeRefreshLayout? = null
    override lateinit var root: LinearLayout
    /**
     * Regroups the raw state items before they reach the adapter.
     */
    private val stateMapper: ListTransformer = StudentYearGrouper(partial)

    private fun createRecyclerView(
        coordinatorLayout: CoordinatorLayout
    ): View {
        val view = layoutInflater.inflate(
            LayoutIds.searchResults, coordinatorLayout, false
        )
        recyclerView = view.findViewById<RecyclerView>(IdRes.recyclerView).also {
            with(GridLayoutManager(root.context, 3)) {
                // Header rows span all three columns, other rows take one
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // The adapter is read at lookup time, so this follows adapter swaps made in
                    // updateResults. With no adapter, every cell takes one column. For example, a
                    // header at position 0 fills its row and the next three items share the
                    // following row.
                    override fun getSpanSize(position: Int): Int {
                        val adapter = recyclerView?.adapter
                        return if (adapter != null && adapter.getItemViewType(
                                position
                            ) == ViewType.HEADER.viewType
                        ) 3 else 1
                    }
                }
                it?.setLayoutManager(this)
            }
            it?.setPadding(
                root.resources.getDimensionPixelSize(DimenRes.gridPadding),
                root.resources.getDimensionPixelSize(DimenRes.gridPadding),
                root.resources.getDimensionPixelSize(DimenRes.gridPadding),
                root.resources.getDimensionPixelSize(DimenRes.gridPadding)
            )
        }
        return view
    }

    private fun createRootLayout(context: Context) {
        // Assigns the lateinit root. Every later use of root.context or root.resources depends on
        // this having run.
        root = LinearLayout(context).also {
            with(it) {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                orientation = LinearLayout.VERTICAL
            }
        }
    }

    private fun createCoordinatorLayout(context: Context): CoordinatorLayout {
        return CoordinatorLayout(context).also {
            with(it) {
                // Height 0 with weight 1 lets the coordinator fill the remaining vertical space of
                // the LinearLayout.
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0,
                    1f
                )
                root.context.theme.resolveColor(
                    root.context, ColorRes.backgroundColor
                ).let { color ->
                    setBackgroundColor(color)
                }
            }
        }
    }

    private fun setRefreshing(refreshing: Boolean) {
        swipeRefreshLayout?.setRefreshing(refreshing)
    }

    private fun createCoordinatorLayoutParams(): CoordinatorLayout.LayoutParams {
        return CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).also {
            // ScrollingViewBehavior lays the content out below an AppBarLayout sibling and
            // coordinates scrolling with it.
            it.setBehavior(AppBarLayout.ScrollingViewBehavior())
        }
    }

    private fun createAdapter(
        context: Context,
        data: List<Any>,
        query: String?
    ): FilterableAdapter {
        // The new adapter gets two layout ids and the data. It is then configured with a view-type
        // provider, a single CardFactory, click handling and a name filter before the query is
        // applied.
        return FilterableAdapter(
            context,
            arrayOf(
                LayoutIds.listItem,
                SearchLayouts.item
            ).toIntArray(),
            data
        ).also {
            it.setViewTypeProvider(ItemViewFactory())
            val cards = ArrayList<CardFactory>().apply {
                this.add(CardFactory(getPartial()))
            }
            it.setItemModels(cards)
            it.setChoiceMode(AdapterClickListener(it))
            it.setItemFilter(NameFilter())
            it.filter.filter(query)
        }
    }

    private fun restoreQuery(searchView: SearchView?) {
        val currentQuery = getPartial().args.query
        if (!currentQuery.isNullOrBlank()) {
            searchView?.setQuery(currentQuery, false)
        }
    }

    private fun createSwipeRefreshLayout(view: View): SwitchableSwipeRefreshLayout {
        return view.findViewById<SwitchableSwipeRefreshLayout>(IdRes.swipeRefreshLayout).also {
            it.setColorSchemeResources(
                ColorRes2.refreshColorPrimary,
                ColorRes2.refreshColorPrimary,
                ColorRes2.refreshColorSecondary,
                ColorRes2.refreshColorTertiary
            )
            it.setSwitchedOn(false)
        }
    }

    private fun updateResults(
        data: List<Any>,
        recreateAdapter: Boolean,
        query: String
    ) {
        // The attached adapter is reused unless none is attached, it is not a FilterableAdapter,
        // or the state asks for recreation. A replacement is attached to the RecyclerView at once.
        val adapter = (recyclerView?.adapter as? FilterableAdapter)
            .let {
                if (it == null || recreateAdapter) {
                    createAdapter(root.context, data, query)
                        .also { recyclerView?.adapter = it }
                } else {
                    it
                }
            }
        // Visibility is decided only inside the completion callback, which receives the match
        // count. If filter is null, no callback runs and visibility stays as it was.
        adapter.filter?.filter(
            query
        ) { resultCount ->
            onFilterComplete(query, resultCount)
        }
    }

    private fun onFilterComplete(query: String, resultCount: Int) {
        // Any match hides and clears the empty text and shows the list. Zero matches show the
        // no-results message instead.
        if (resultCount != 0) {
            emptyStateText?.visibility = View.GONE
            emptyStateText?.text = ""
            recyclerView?.visibility = View.VISIBLE
        } else {
            showEmptyState(query, isLoading = false)
        }
    }

    private fun showEmptyState(query: String?, isLoading: Boolean) {
        emptyStateText?.visibility = View.VISIBLE
        // Loading takes precedence. Otherwise any non-empty query, even whitespace, gives the
        // no-results message, and a null or empty query gives the search prompt. For example,
        // query "ab" with loading false gives noResultsForQuery.
        val text = if (isLoading) {
            root.resources.getString(StringIds.loading)
        } else {
            val size = query?.let {
                it.length
            } ?: 0
            if (size > 0) {
                root.resources.getString(SearchStrings.noResultsForQuery)
            } else {
                root.resources.getString(SearchStrings.searchPrompt)
            }
        }
        emptyStateText?.text = text
        recyclerView?.visibility = View.GONE
    }

    override fun bindCallback(fragmentState: ActionRouter) {
        val items = fragmentState.items
        val query = fragmentState.query
        // Results are listed only when the query has non-blank text and there are items. For
        // example, query "sm" with zero items and loading false shows the no-results message.
        if (query.isNullOrBlank() || items.isEmpty()) {
            showEmptyState(query, fragmentState.loading)
        } else {
            @Suppress("UNCHECKED_CAST")
            val data = stateMapper.transformAll(items) as List<Any>
            updateResults(data, fragmentState.recreateAdapter, query)
        }
        // This runs after both branches, so the refresh indicator matches the state's loading flag
        // on every bind.
        setRefreshing(fragmentState.loading)
    }

    override fun createView() {
        // Nothing is built when schoolView is null, which leaves root uninitialised and the view
        // fields null.
        getPartial().schoolView?.let { schoolView ->
            createRootLayout(schoolView.context)
            val coordinatorLayout = createCoordinatorLayout(schoolView.context)
            // The swipe-refresh layout, placeholder and empty text are looked up inside the
            // inflated results view before it is added to the coordinator.
            createRecyclerView(coordinatorLayout).apply {
                swipeRefreshLayout = createSwipeRefreshLayout(this)
                placeholderView = findViewById<View>(IdRes.placeholder)
                emptyStateText = findViewById<TextView>(IdRes.emptyStateText)
                coordinatorLayout.addView(this, createCoordinatorLayoutParams())
            }
            root.addView(coordinatorLayout)
        }
    }

    override fun showMessage(resultCode: String) {
        // Only result codes containing the repository-load marker open an alert with a retry
        // button. All other codes are ignored.
        if (resultCode.contains(
                "school_search_students_repository_load"
            )
            ) {
            AlertDialogArguments(
                dataAccessId = getPartial().dataAccessId,
                title = getPartial().getString(SearchStrings.errorTitle),
                message = getPartial().getString(StringIds.loadErrorMessage),
                positiveButtonAction = RetryLoadingAction(),
                positiveButtonText = getPartial().getString(StringIds.retry)
            ).let {
                getPartial().schoolView?.showFragment(it)
            }
        }
    }

    override fun restoreState(state: Bundle?) {
        // A saved state whose entry under ActionType's class name equals "retry_loading_action"
        // starts a non-manual retry. A null state or any other value does nothing.
        if (state?.getString(ActionType::class.java.name) == "retry_loading_action") {
            getPartial().viewModel.retry(isManualRefresh = false)
        }
    }

    companion object
}
