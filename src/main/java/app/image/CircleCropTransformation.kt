/*
 * Crops a bitmap to a centred circle whose diameter is the shorter side, leaving the square's
 * corners transparent.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import app.image.size.Size
import app.image.util.BitmapConfigs
import kotlin.math.min

class CircleCropTransformation : Transformation {

    override val cacheKey: String = CircleCropTransformation::class.java.name

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val output: Bitmap

        val outWidth = input.width
        val outHeight = input.height
        // A 100x60 input gives a 60x60 output with radius 30.
        val minSide = min(outWidth, outHeight)
        val radius = minSide / 2f

        output = Bitmap.createBitmap(minSide, minSide, BitmapConfigs.configOf(input))

        val canvas = Canvas(output)
        canvas.drawCircle(radius, radius, radius, paint)
        // The circle is drawn first; SRC_IN then keeps the bitmap's pixels only where the circle
        // has alpha.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // Centres the input on the circle: for 100x60 it lands at x = 30 - 50 = -20 and y = 0,
        // which crops 20 pixels from each side.
        canvas.drawBitmap(input, radius - input.width / 2f, radius - input.height / 2f, paint)

        return output
    }

    /**
     * All instances are equal, matching the single fixed cacheKey.
     */
    override fun equals(other: Any?): Boolean = other is CircleCropTransformation

    override fun hashCode(): Int = CircleCropTransformation::class.java.hashCode()
}
