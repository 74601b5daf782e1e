/*
 * Draws horizontal divider lines between RecyclerView items, inset from the start and end, and
 * optionally draws one below the last visible item. getItemOffsets reserves stroke-width space
 * below each decorated item. onDraw paints the lines using the same isDecorated check, which
 * subclasses override to skip items.
 */
package app.recycler.decor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.navigation4.ColorRes2
import app.navigation4.DimenRes

open class DividerDecoration(
    private val context: Context,
    @ColorInt private val color: Int = ContextCompat.getColor(context, ColorRes2.divider),
    private val startInset: Int = context.resources.getDimension(DimenRes.dividerInset).toInt(),
    topInset: Int = 0,
    private val endInset: Int = context.resources.getDimension(DimenRes.dividerInset).toInt(),
    bottomInset: Int = 0,
    private val drawLast: Boolean = true
) : RecyclerView.ItemDecoration() {

    private val paint: Paint

    init {
        paint = provideDividerPaint()
    }

    private fun provideDividerPaint(): Paint {
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        // The stroke width also sets the bottom offset in getItemOffsets, truncated there to whole
        // pixels.
        paint.strokeWidth = context.resources.getDimension(DimenRes.dividerStrokeWidth)
        paint.color = color
        return paint
    }

    /**
     * Every item is decorated by default, and an override changes both the reserved space and the
     * drawing.
     */
    protected open fun isDecorated(v: View, parent: RecyclerView): Boolean {
        return true
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (isDecorated(view, parent)) {
            outRect.set(0, 0, 0, paint.strokeWidth.toInt()) // left, top, right, bottom
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        // Each line sits just above child i and is drawn only when the item before it is
        // decorated, so starting at 1 puts no line above the first visible child.
        for (i in 1 until childCount) {
            val child = parent.getChildAt(i)
            val previousChild = parent.getChildAt(i - 1)
            if (isDecorated(previousChild, parent)) {
                c.drawLine(
                    (child.left + startInset).toFloat(),
                    (child.top - 1).toFloat(),
                    (child.right - endInset).toFloat(),
                    (child.top - 1).toFloat(),
                    paint
                )
            }
        }
        // With drawLast set, a three-child layout gets lines above children 1 and 2 plus one just
        // below child 2.
        if (drawLast && childCount > 0) {
            val child = parent.getChildAt(childCount - 1)
            if (isDecorated(child, parent)) {
                c.drawLine(
                    (child.left + startInset).toFloat(),
                    (child.bottom + 1).toFloat(),
                    (child.right - endInset).toFloat(),
                    (child.bottom + 1).toFloat(),
                    paint
                )
            }
        }
    }
}
