/*
 * Fills a downward-pointing triangle that spans the view's full width, with its apex at the bottom
 * centre, in a colour read from the view's styled attributes. The paint is prepared once in init
 * and reused by every draw, while onMeasure only accepts exact sizes.
 */
package uk.co.pelrevan.android.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import res.Styleable

class TriangleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint: Paint
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The path is rebuilt on each draw so that it always follows the current width and height.
        val path = Path()
        path.fillType = Path.FillType.EVEN_ODD
        path.moveTo(0f, 0f)
        path.lineTo(width.toFloat(), 0f)
        // For a 40 by 20 view the corners are (0,0), (40,0) and (20,20).
        path.lineTo((width.toFloat()) / 2, height.toFloat())
        path.lineTo(0f, 0f)
        path.close()
        canvas.drawPath(path, paint)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Only exact sizes are taken; any other mode measures as zero.
        var width = 0
        var height = 0
        // A wrap_content size usually arrives as AT_MOST, so it measures as zero and nothing is
        // drawn.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize
        }
        setMeasuredDimension(width, height)
    }

    init {
        paint = Paint()
        val a = context.obtainStyledAttributes(attrs, Styleable.TriangleView)
        val n = a.indexCount
        // Only attributes actually set on the view are visited; if color is not among them, the
        // paint keeps its default colour.
        for (i in 0 until n) {
            val attr = a.getIndex(i)
            when (attr) {
                Styleable.TriangleView_color -> paint.color = a.getColor(attr, Color.WHITE)
                else -> {
                }
            }
        }
        // The typed array is released after reading and must not be used afterwards.
        a.recycle()
        // Filling with anti-aliasing on smooths the triangle's slanted edges.
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.isAntiAlias = true
    }
}
