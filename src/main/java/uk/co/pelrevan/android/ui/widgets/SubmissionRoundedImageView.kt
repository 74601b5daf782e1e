/*
 * Draws an image as usual and, when a status drawable resource is set, overlays a square status
 * bitmap in the bottom-right corner, sized to a third of the view's height. setStatusResource
 * marks the cached bitmap stale, and the next onDraw decodes, downsamples and scales it, then
 * reuses it until the resource changes again.
 */
package uk.co.pelrevan.android.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SubmissionRoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {
    private var statusResource = 0
    private var statusBitmap: Bitmap? = null

    private var needsReload = false
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Zero means no status resource, so only the normal image is drawn.
        if (statusResource == 0) {
            return
        }
        // For example, a 90 px tall view gives a 30 px square overlay.
        val statusSize = (height / 3f).toInt()
        if (statusBitmap == null || needsReload) {
            val bmOptions = BitmapFactory.Options()
            // This first decode reads only the resource's dimensions and allocates no pixels.
            bmOptions.inJustDecodeBounds = true
            BitmapFactory.decodeResource(resources, statusResource, bmOptions)

            // Determine how much to scale down the image
            val photoH = bmOptions.outHeight
            var scaleFactor = 0
            var factor = photoH
            // With status size 30 the limit is 45, so a 200 px tall image halves 200, 100, 50, 25
            // and ends with scaleFactor 6.
            while (factor > statusSize * 1.5) {
                scaleFactor += 2
                factor /= 2
            }

            // Decode the image downsampled, then scale it to the status size
            bmOptions.inJustDecodeBounds = false
            bmOptions.inSampleSize = scaleFactor
            statusBitmap =
                BitmapFactory.decodeResource(resources, statusResource, bmOptions)
            // The decoded bitmap is then resized to exactly statusSize on each side, with
            // filtering off.
            statusBitmap = Bitmap.createScaledBitmap(
                statusBitmap!!,
                statusSize,
                statusSize,
                false
            )
            needsReload = false
        }
        if (statusBitmap == null) {
            return
        }
        // Subtracting the bitmap size from the canvas size puts the overlay's bottom-right corner
        // on the canvas's bottom-right corner.
        canvas.drawBitmap(
            statusBitmap!!,
            (canvas.width - statusBitmap!!.width).toFloat(),
            (canvas.height - statusBitmap!!.height).toFloat(),
            null
        )
    }

    /**
     * The new bitmap is only decoded on the next draw; this method does not request a redraw
     * itself.
     */
    fun setStatusResource(statusResource: Int) {
        this.statusResource = statusResource
        needsReload = true
    }
}
