/*
 * Adds left padding to the first item and right padding to the last item, sized so that an item of
 * the given layout width would sit centered in the list.
 */
package app.recycler.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds extra margin to the start and the end of the list so the items are centered.
 */
class EdgeMarginDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        val offset = CenterHelper.getCenterOffset(view, parent)
        // A one-item list matches only the first branch, so that item gets the left margin alone.
        if (itemPosition == 0) {
            outRect.left = offset
        } else if (itemPosition == state.itemCount - 1) {
            outRect.right = offset
        }
    }

    companion object CenterHelper {
        fun getCenterOffset(view: View, parent: RecyclerView): Int {
            val params = view.layoutParams
            val itemWidth = params.width
            // A 1080-pixel parent and a 600-pixel item give (1080 - 600) / 2 = 240 pixels.
            return (parent.width - itemWidth) / 2
        }
    }
}
