/*
 * Builds and updates the attendance-marks list screen for a MarkFragment. buildView assembles a
 * vertical LinearLayout root holding a CoordinatorLayout, which wraps an inflated list layout
 * containing a swipe-refresh layout, a RecyclerView and an error text. bindMarkItems then takes
 * fragment state, maps marks and students into rows through the mapper, and either fills the
 * RecyclerView or shows a message in its place. The root and view fields are set once in
 * buildView, so it must run before any binding: the lateinit root throws if read earlier, and null
 * views are skipped by safe calls. A pull to refresh is forwarded to a ListRefreshListener built
 * from the fragment.
 */
package app.attendance.register

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.viewtypes.PlainViewType
import app.attendance.listeners.ListRefreshListener
import app.attendance.mapping.StudentMarkMapper
import app.attendance.mapping.StudentMarkMapperContract
import app.attendance.fragments.MarkFragment
import app.attendance.ui2.AttendanceStudentMarkListView
import app.base.BaseScreen
import app.recycler.decor.DividerDecoration
import app.res.ids.ResIdsGroupE
import app.res.ids.ResIdsGroupG
import adapter2.FilterableAdapter
import com.google.android.material.appbar.AppBarLayout
import attendancemodels.AttendanceStudentMarksState
import menu.StudentAttendanceMarksLabel
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/** Student attendance marks view. */
internal class ListScreenView(private val fragment: MarkFragment, inflater: LayoutInflater, container: ViewGroup?)
        : BaseScreen(fragment, inflater, container), AttendanceStudentMarkListView {

    /**
     * Set only by createRootLayout inside buildView; inflateRecyclerView and the render methods
     * read its context and resources, so touching them before buildView throws.
     */
    override lateinit var root: LinearLayout

    private var recyclerView: RecyclerView? = null

    private var progress: View? = null

    private var error: TextView? = null

    private var swipeRefreshLayout : SwitchableSwipeRefreshLayout? = null

    private val mapper: StudentMarkMapperContract = StudentMarkMapper(fragment)

    fun buildView() {
        // With no host the whole build is skipped, leaving root uninitialised and every view field
        // null.
        val host = fragment.host() ?: return

        // Must come first, because the following steps read root.context and root.resources.
        createRootLayout(host.context)

        val coordinatorLayout = createCoordinatorLayout(host.context)
        val recyclerViewLayout = inflateRecyclerView(coordinatorLayout)

        swipeRefreshLayout = initSwipeLayout(recyclerViewLayout)

        // These lookups search only the inflated list layout, so the ids must exist there; a
        // missing id leaves the field null and later updates to it do nothing.
        progress = recyclerViewLayout.findViewById(IdRes.progress)
        error = recyclerViewLayout.findViewById(IdRes.errorText)

        // Attaches the ScrollingViewBehavior from createContentParams, so the list scrolls in step
        // with any AppBarLayout in the coordinator.
        coordinatorLayout.addView(recyclerViewLayout, createContentParams())

        root.addView(coordinatorLayout)

        bindRefreshListener(fragment)
    }

    private fun initSwipeLayout(view: View): SwitchableSwipeRefreshLayout {
        return view.findViewById<SwitchableSwipeRefreshLayout>(IdRes.swipeRefreshLayout).apply {

            // The primary colour is listed twice, so it fills two of the four slots the refresh
            // spinner cycles through.
            setColorSchemeResources(
                    ColorRes2.refreshPrimary,
                    ColorRes2.refreshPrimary,
                    ColorRes2.refreshSecondary,
                    ColorRes2.refreshAccent
            )
        }
    }

    private fun inflateRecyclerView(coordinatorLayout: CoordinatorLayout): View {
        // attachToRoot is false, so the layout is only measured with coordinator params here and
        // is added later in buildView with its own params.
        val recyclerViewLayout = layoutInflater.inflate(LayoutIds.recyclerList, coordinatorLayout, false)

        recyclerView  = recyclerViewLayout.findViewById(IdRes.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(root.context)
        // The same listPadding dimension is applied to all four sides.
        recyclerView?.setPadding(
                root.resources.getDimensionPixelSize(DimenRes.listPadding),
                root.resources.getDimensionPixelSize(DimenRes.listPadding),
                root.resources.getDimensionPixelSize(DimenRes.listPadding),
                root.resources.getDimensionPixelSize(DimenRes.listPadding)
        )
        // Draws dividers coloured from ColorRes2.divider, passing the dividerSpacing dimension in
        // two slots and zero in the other two.
        recyclerView?.addItemDecoration(DividerDecoration(
                root.context,
                ContextCompat.getColor(root.context, ColorRes2.divider),
                root.context.resources.getDimension(DimenRes.dividerSpacing).toInt(),
                0,
                root.context.resources.getDimension(DimenRes.dividerSpacing).toInt(),
                0
        ))
        return recyclerViewLayout
    }

    private fun bindRefreshListener(fragment: MarkFragment) {
        swipeRefreshLayout?.setOnRefreshListener(ListRefreshListener(fragment))
    }

    private fun createRootLayout(ctx: Context) {
        root = LinearLayout(ctx)
        root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        root.orientation = LinearLayout.VERTICAL
    }

    private fun createContentParams(): CoordinatorLayout.LayoutParams {
        val params = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.behavior = AppBarLayout.ScrollingViewBehavior()
        return params
    }

    private fun createCoordinatorLayout(ctx: Context): CoordinatorLayout {
        return CoordinatorLayout(ctx).apply {
            // Height 0 with weight 1 makes the coordinator take all vertical space in root left
            // over by other children.
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0,
                    1f
            )
        }
    }

    /** Render adapters. */
    private fun renderAdapters(list: List<Any>, reload: Boolean) {
        // The safe cast yields null for no adapter or any other adapter type, which forces a fresh
        // adapter below.
        val adapter  = (recyclerView?.adapter as? FilterableAdapter)
        // reload (clearDiff from the state) always replaces the adapter; otherwise the existing
        // one is refilled in place and told that its whole data set changed.
        if (adapter == null || reload) {
            val ctx = root.context

            val mAdapter = createAdapter(ctx, list)
            recyclerView?.adapter = mAdapter
        } else {
            adapter.clearItems()
            adapter.addAllItems(list)
            adapter.notifyDataSetChanged()
        }

        // Undoes what renderTextMessage shows, so the list and the message are not visible at the
        // same time after either call.
        error?.text = ""
        error?.visibility = View.GONE

        recyclerView?.visibility = View.VISIBLE
    }

    private fun createAdapter(context: Context, marks: List<Any>): FilterableAdapter {
        return FilterableAdapter(
                context,
                ResIdsGroupE.markRow,
                marks
        ).apply {
            setViewTypeProvider(PlainViewType())
        }
    }

    override fun bindMarkItems(fragmentState: AttendanceStudentMarksState) {
        val marks = fragmentState.attendanceMarkList
        val students = fragmentState.attendanceStudentMarkList

        // Both lists must be non-empty; for example 3 marks and 0 students shows a message instead
        // of a list.
        if (students.isNotEmpty() && marks.isNotEmpty()) {
            renderAdapters(mapper.map(marks, students), fragmentState.clearDiff)
        } else {
            renderTextMessage(fragmentState.isCanEdit)
        }

        // isCanEdit drives the spinner in both branches, the same flag that picks the loading text
        // in renderTextMessage.
        setRefreshing(fragmentState.isCanEdit)
    }

    private fun renderTextMessage(isInProgress: Boolean) {
        // true gives the loading string, false the empty-marks string.
        error?.text =
                if (isInProgress) {
                    root.resources.getString(StringIds.loading)
                } else {
                    root.resources.getString(ResIdsGroupG.emptyMarks)
                }

        error?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
    }

    private fun setRefreshing(refreshing: Boolean) {
        swipeRefreshLayout?.isRefreshing = refreshing
    }

    override fun showMessage(resultCode: String) {
        // The code string becomes the host's title; the error view is left untouched.
        fragment.host()?.setTitle(resultCode)
    }

    override fun hideContent() {
        // Safe calls make this do nothing when host, background or analytics is null, and the
        // result of isHandled is discarded.
        fragment.host()?.background?.analytics?.isHandled(StudentAttendanceMarksLabel())
    }
}
