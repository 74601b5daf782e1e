/*
 * Draws section headers over a RecyclerView from one shared inflated header view. It reserves
 * headerHeight above each header position and adds start and end padding to every item. The
 * callback supplies the sizes once at construction and binds the shared view to a section name
 * before each draw. onDrawOver first pins the header near the top when a header item lies in the
 * sticky band. It then walks the visible children and draws the header above each child whose
 * section name differs from the last one drawn.
 */
package app.recycler.decor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Custom sticky header ItemDecoration which supports separated start- and end padding for headers.
 */
class StickyHeaderDecoration(context: Context, private val callback: SectionCallback) : RecyclerView.ItemDecoration() {

    private var headerView: View? = null
    /**
     * The sizes are read once here, so later changes on the callback's side have no effect.
     */
    private var headerHeight: Int = callback.getHeaderHeight(context)
    private var stickyHeight: Int = callback.getStickyHeight(context)
    private var startPadding: Int = callback.getStartPadding(context)
    private var endPadding: Int = callback.getEndPadding(context)

    private fun drawHeader(c: Canvas, child: View, headerView: View) {
        c.save()
        // The position is clamped at 0 so the header stays on screen; for example, child.top 30
        // with headerHeight 48 draws the header at 0.
        c.translate(0f, Math.max(0, child.top - headerHeight).toFloat())
        headerView.draw(c)
        c.restore()
    }

    private fun layoutHeader(header: View, parent: ViewGroup) {
        // The width is exactly the parent's and the height is unspecified; getChildMeasureSpec
        // then applies the parent padding and the header's own layout params.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        header.measure(
            ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.paddingLeft + parent.paddingRight,
                header.layoutParams.width
            ),
            ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.paddingTop + parent.paddingBottom,
                header.layoutParams.height
            )
        )
        // The header is laid out at the origin, and the drawing code later positions it by
        // translating the canvas.
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
    }

    private fun findHeaderAt(parent: RecyclerView, startY: Int, endY: Int): View? {
        val childIdx = 0 until parent.childCount
        // Returns the first visible child whose top lies between startY and endY, inclusive at
        // both ends, or null if none does.
        return childIdx.map { idx -> parent.getChildAt(idx) }.find { child ->
            startY <= child.top && child.top <= endY
        }
    }

    private fun attachHeader(parent: RecyclerView) {
        headerView = inflateHeader(parent)
        headerView?.apply { layoutHeader(this, parent) }
    }

    private fun isHeaderPosition(position: Int): Boolean {
        return when (position) {
            RecyclerView.NO_POSITION -> false
            // Position 0 always counts as a header, so the first item gets the top offset whatever
            // the callback says.
            0 -> true
            else -> callback.isSectionHeader(position)
        }
    }

    private fun inflateHeader(recyclerView: RecyclerView): View {
        val layoutId = callback.getHeaderLayoutId()
        return LayoutInflater
            .from(recyclerView.context)
            .inflate(layoutId, recyclerView, false)
    }

    private fun drawHeaderAt(c: Canvas, header: View, topY: Float) {
        c.apply {
            save()
            translate(0f, topY)
            header.draw(c)
            restore()
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        if (isHeaderPosition(itemPosition)) {
            outRect.top = headerHeight
        } else {
            outRect.top = 0
        }

        outRect.left = startPadding
        outRect.right = endPadding
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // The header is inflated on the first draw because inflating needs the RecyclerView, which
        // is only handed over at draw time.
        if (headerView == null) {
            attachHeader(parent)
        }
        var previousHeader: String? = null
        // Only a child whose top lies in the sticky band just below headerHeight, and which is a
        // header position, triggers the pinned header.
        findHeaderAt(parent, headerHeight, headerHeight + stickyHeight)?.let { header ->
            if (isHeaderPosition(parent.getChildAdapterPosition(header))) {
                val firstChild = parent.getChildAt(0) ?: return
                val firstChildPosition = parent.getChildAdapterPosition(firstChild)
                headerView?.let { view ->
                    val headerName = callback.getSectionName(view, firstChildPosition, true)
                    // Recording the name keeps the loop below from drawing the same section again
                    // over the first child.
                    previousHeader = headerName
                    view.requestLayout()
                    // When header.top equals headerHeight the header is drawn at 0; otherwise it
                    // shifts by header.top - (headerHeight + stickyHeight). For example, heights
                    // 48 and 24 with header.top 60 give -12, which pushes it up.
                    drawHeaderAt(
                        c,
                        view,
                        if (header.top - (headerHeight + stickyHeight) == (stickyHeight * -1)) 0f
                        else (header.top - (headerHeight + stickyHeight)).toFloat()
                    )
                }

            }
        }


        val childCount: Int = parent.getChildCount()
        for (layoutPos in 0 until childCount) {
            val child = parent.getChildAt(layoutPos)
            val adapterPos: Int = parent.getChildAdapterPosition(child)
            headerView?.let { view ->
                val headerName = callback.getSectionName(view, adapterPos, layoutPos == 0)
                // The header is drawn only where the section name changes, so consecutive children
                // with the same name share one drawn header.
                if (previousHeader != headerName) {
                    previousHeader = headerName
                    view.requestLayout()
                    drawHeader(c, child, view)
                }
            }
        }
    }

    interface SectionCallback {
        fun isSectionHeader(position: Int): Boolean
        fun getSectionName(header: View, position: Int, isHeader: Boolean): String
        fun getHeaderLayoutId(): Int
        fun getHeaderHeight(context: Context): Int
        fun getStickyHeight(context: Context): Int
        fun getStartPadding(context: Context): Int
        fun getEndPadding(context: Context): Int
    }

}
