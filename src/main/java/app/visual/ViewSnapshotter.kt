/*
 * Produces a blurred, tinted copy of a measured view. snapshot returns null for a null or
 * unmeasured view. captureView draws the view into a full-size ARGB bitmap and paints a colour
 * over it, and blurBitmap shrinks that bitmap and blurs it with RenderScript.
 */
package app.visual

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt
import app.navigation4.ColorRes2

class ViewSnapshotter(private val context: Context) {
    private fun blurBitmap(bitmap: Bitmap): Bitmap {
        // Scaling to 40% reduces the blur work and widens its visible effect: a 1000x500 view
        // yields a 400x200 result, scaled without filtering.
        val input = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.4f).roundToInt(), (bitmap.height * 0.4f).roundToInt(), false)
        // A copy of the scaled bitmap serves as the separate output, so the blur never writes into
        // its own input.
        val blurred = Bitmap.createBitmap(input)
        val rs = RenderScript.create(context)

        val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val tmpIn = Allocation.createFromBitmap(rs, input)
        val tmpOut = Allocation.createFromBitmap(rs, blurred)
        theIntrinsic.setRadius(7.5f)
        theIntrinsic.setInput(tmpIn)
        theIntrinsic.forEach(tmpOut)
        tmpOut.copyTo(blurred)

        // A new RenderScript context is created and destroyed on every call, and only the copied
        // bitmap is used afterwards.
        rs.destroy()
        return blurred
    }

    private fun captureView(view: View, @ColorRes colorId: Int) : Bitmap {
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        // The colour covers the whole canvas after the view is drawn, so the colour's alpha
        // decides how much of the view shows through.
        canvas.drawColor(ContextCompat.getColor(view.context, colorId))
        return bitmap
    }

    fun snapshot(view: View?, @ColorRes colorId: Int = ColorRes2.blurOverlay) : Bitmap? {
        // A zero width or height, as before layout, would make Bitmap.createBitmap throw, so such
        // views return null instead.
        if (view == null || view.measuredWidth <= 0 || view.measuredHeight <= 0) {
            return null
        }

        val bitmap = captureView(view, colorId)
        return blurBitmap(bitmap)
    }

    companion object
}
