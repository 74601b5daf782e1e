/*
 * Draws a filled shape from a DrawableShape, with centred text and an optional border in a darker
 * shade of the fill. draw paints the shape through ShapeDrawable, then the border, then the text
 * in coordinates shifted to the bounds' top-left corner. A width, height or text size below zero
 * means the value is taken from the bounds.
 */
package app.shape

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import kotlin.math.min

class LabelDrawable(
    private val text: String = "",
    private val textColor: Int = Color.WHITE,
    private val fakeBold: Boolean = true,
    private val font: Typeface = Typeface.create("sans-serif-light", Typeface.NORMAL),
    private val textSize: Int = -1,
    private val drawableShape: DrawableShape = RectShapeProvider(),
    private val backgroundColor: Int = Color.GRAY,
    private val borderWidth: Int = 0,
    private val width: Int = -1,
    private val height: Int = -1
) : ShapeDrawable(drawableShape.createShape()) {

    /**
     * Both paints are built once from the constructor values. Afterwards only the text paint's
     * alpha and color filter change.
     */
    private val textPaint: Paint = createTextPaint()
    private val borderPaint: Paint = createBorderPaint()

    init {
        paint.color = backgroundColor
    }

    private fun createBorderPaint(): Paint = Paint().apply {
        color = darken(backgroundColor)
        style = Paint.Style.STROKE
        strokeWidth = borderWidth.toFloat()
    }

    private fun createTextPaint(): Paint = Paint().apply {
        color = textColor
        isAntiAlias = true
        isFakeBoldText = fakeBold
        style = Paint.Style.FILL
        setTypeface(font)
        textAlign = Paint.Align.CENTER
        strokeWidth = borderWidth.toFloat()
    }

    private fun drawBorder(canvas: Canvas) {
        if (borderWidth > 0) {
            val rect = RectF(bounds).apply {
                // Insetting by half the stroke keeps a centred stroke inside the bounds; for
                // example, a 4 px border insets 2 px on each side.
                inset((borderWidth / 2).toFloat(), (borderWidth / 2).toFloat())
            }
            // Oval and rounded providers get a matching outline, and any other provider gets a
            // rectangle.
            when (val shape = drawableShape) {
                is OvalShapeProvider -> canvas.drawOval(rect, borderPaint)
                is RoundedShape -> canvas.drawRoundRect(rect, shape.radius.toFloat(), shape.radius.toFloat(), borderPaint)
                else -> canvas.drawRect(rect, borderPaint)
            }
        }
    }

    private fun drawLabel(canvas: Canvas, rect: Rect) {
        val w = if (width < 0) rect.width() else width
        val h = if (height < 0) rect.height() else height
        // Without an explicit size, the text is half the smaller side; for example, a 120x80 label
        // gets 40 px text.
        val textWidth = if (textSize >= 0) textSize else min(w, h) / 2
        textPaint.apply { this.textSize = textWidth.toFloat() }
        val x = (w / 2).toFloat()
        // Ascent is negative, so subtracting the mean of descent and ascent centres the glyphs
        // vertically on h/2.
        val baseline = (h / 2) - ((textPaint.descent() + textPaint.ascent()) / 2f)
        canvas.drawText(text, x, baseline, textPaint)
    }

    /**
     * Scales each channel by 0.9 and yields an opaque colour; for example, a channel of 136
     * becomes 122.
     */
    private fun darken(color: Int): Int = Color.rgb(
        (0.9f * Color.red(color)).toInt(),
        (0.9f * Color.green(color)).toInt(),
        (0.9f * Color.blue(color)).toInt()
    )

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val r = bounds
        drawBorder(canvas)
        val count = canvas.save()
        canvas.translate(r.left.toFloat(), r.top.toFloat())
        drawLabel(canvas, r)
        canvas.restoreToCount(count)
    }

    override fun getIntrinsicHeight(): Int = height

    override fun getIntrinsicWidth(): Int = width

    // Translucent
    override fun getOpacity(): Int = -3

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
    }

    companion object {

    }
}
