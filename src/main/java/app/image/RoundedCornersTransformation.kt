/*
 * Draws a bitmap into a new bitmap with each corner rounded by its own radius. The output size
 * comes from resolveSize. The input is scaled with Scale.FILL and centred through a shader matrix,
 * and a rounded-rect path filled with that shader cuts the corners. The four radii define
 * cacheKey, equals and hashCode.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import app.image.scale.ScaleCalculator
import app.image.size.Dimension
import app.image.size.Scale
import app.image.size.Size
import app.image.size.SizeUtils
import app.image.util.BitmapConfigs
import kotlin.math.roundToInt

class RoundedCornersTransformation : Transformation {

    /**
     * Holds the class name plus all four radii, so different radii give different keys.
     */
    override val cacheKey: String
    private val topLeft: Float
    private val topRight: Float
    private val bottomLeft: Float
    private val bottomRight: Float

    /**
     * Uses the same radius for every corner.
     */
    constructor(radius: Float) : this(radius, radius, radius, radius)

    /**
     * @param topLeft the top left radius in pixels
     * @param topRight the top right radius in pixels
     * @param bottomLeft the bottom left radius in pixels
     * @param bottomRight the bottom right radius in pixels
     */
    constructor(
        topLeft: Float,
        topRight: Float,
        bottomLeft: Float,
        bottomRight: Float
    ) {
        // Negative radii throw IllegalArgumentException; NaN also fails, because every comparison
        // with NaN is false.
        require(topLeft >= 0 && topRight >= 0 && bottomLeft >= 0 && bottomRight >= 0) {
            "All radii must be >= 0."
        }

        cacheKey = RoundedCornersTransformation::class.java.name + "-$topLeft,$topRight,$bottomLeft,$bottomRight"

        this.topLeft = topLeft
        this.topRight = topRight
        this.bottomLeft = bottomLeft
        this.bottomRight = bottomRight
    }

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        // Resolve the size to a known size.
        val dstWidth: Int
        val dstHeight: Int
        val (width, height) = resolveSize(input, size)
        dstWidth = width
        dstHeight = height


        // Create the output bitmap.
        val output = Bitmap.createBitmap(dstWidth, dstHeight, BitmapConfigs.configOf(input))

        // Draw the rounded corners.
        val canvas = Canvas(output)
        // Clears the output to full transparency before drawing.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        val matrix = Matrix()
        val scale = ScaleCalculator.calculateScale(
            input.width,
            input.height,
            dstWidth,
            dstHeight,
            Scale.FILL
        ).toFloat()
        // Because setTranslate is followed by preScale, points are scaled first and then
        // translated, so dx and dy are in output pixels and centre the scaled image. For a 200x100
        // input at scale 1 into a 100x100 output, dx = -50 and dy = 0, which crops both sides
        // equally.
        val dx = (dstWidth - input.width * scale) / 2
        val dy = (dstHeight - input.height * scale) / 2
        matrix.setTranslate(dx, dy)
        matrix.preScale(scale, scale)
        // CLAMP repeats edge pixels wherever the scaled image does not cover the output.
        paint.shader = BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            setLocalMatrix(matrix)
        }

        // Path.addRoundRect reads x and y radius pairs clockwise from the top left, so bottom
        // right comes before bottom left.
        val radii = floatArrayOf(
            topLeft, topLeft,
            topRight, topRight,
            bottomRight, bottomRight,
            bottomLeft, bottomLeft
        )

        // The rect covers the whole output, so only the corners end up transparent.
        val rect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())

        val path = Path().apply {
            addRoundRect(rect, radii, Path.Direction.CW)
        }

        canvas.drawPath(path, paint)

        return output
    }

    /**
     * An original size keeps the input size, and two pixel dimensions are used exactly. Otherwise,
     * the input size is multiplied by a FILL scale from ScaleCalculator, computed against the
     * pixel max bounds; Int.MIN_VALUE is passed for any bound that is not in pixels. Each side is
     * then rounded.
     */
    private fun resolveSize(input: Bitmap, size: Size): Pair<Int, Int> {
        if (SizeUtils.isOriginal(size)) {
            return input.width to input.height
        }

        val width = size.width
        val height = size.height
        if (width is Dimension.Pixels && height is Dimension.Pixels) {
            return width.px to height.px
        }

        val scale = ScaleCalculator.calculateScale(
            input.width,
            input.height,
            (size.maxWidth as? Dimension.Pixels)?.px ?: Int.MIN_VALUE,
            (size.maxHeight as? Dimension.Pixels)?.px ?: Int.MIN_VALUE,
            Scale.FILL
        )
        return (input.width * scale).roundToInt() to (scale * input.height).roundToInt()
    }

    /**
     * Equality uses only the four radii, the same values that cacheKey encodes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is RoundedCornersTransformation &&
            topLeft == other.topLeft &&
            topRight == other.topRight &&
            bottomLeft == other.bottomLeft &&
            bottomRight == other.bottomRight
    }

    /**
     * Combines the four radii with the usual multiplier of 31, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = topLeft.hashCode()
        result = 31 * result + topRight.hashCode()
        result = 31 * result + bottomLeft.hashCode()
        result = 31 * result + bottomRight.hashCode()
        return result
    }
}
