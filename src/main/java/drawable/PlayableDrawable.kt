package drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.LruCache
import androidx.core.content.ContextCompat
import uk.co.pelrevan.android.models.TutorialFrame

/**
 * Plays the frames of a tutorial page: each frame's image is shown for the frame's delay, then the
 * next one, looping until stopAnimation. Frame images are loaded when first shown and at most
 * [cachedFrames] of them are kept. The drawable's size is the given frame size.
 */
class PlayableDrawable(
    private val context: Context,
    private val frames: Array<TutorialFrame>,
    cachedFrames: Int,
    private val frameWidth: Int,
    private val frameHeight: Int
) : Drawable() {

    private val images = LruCache<Int, Drawable>(maxOf(1, cachedFrames))
    private var frameIndex = 0
    private var running = false
    private var currentAlpha = 255
    private var currentFilter: ColorFilter? = null

    private val nextFrame = Runnable {
        frameIndex = (frameIndex + 1) % frames.size
        invalidateSelf()
        scheduleCurrentFrame()
    }

    fun startAnimation() {
        // A single frame has nothing to play.
        if (running || frames.size < 2) {
            return
        }
        running = true
        scheduleCurrentFrame()
    }

    fun stopAnimation() {
        running = false
        unscheduleSelf(nextFrame)
    }

    private fun scheduleCurrentFrame() {
        if (running) {
            scheduleSelf(nextFrame, SystemClock.uptimeMillis() + frames[frameIndex].delay)
        }
    }

    private fun imageFor(frame: TutorialFrame): Drawable? {
        val cached = images.get(frame.imageRes)
        if (cached != null) {
            return cached
        }
        val image = ContextCompat.getDrawable(context, frame.imageRes)?.mutate() ?: return null
        images.put(frame.imageRes, image)
        return image
    }

    override fun draw(canvas: Canvas) {
        if (frames.isEmpty()) {
            return
        }
        val image = imageFor(frames[frameIndex]) ?: return
        image.bounds = bounds
        image.alpha = currentAlpha
        image.colorFilter = currentFilter
        image.draw(canvas)
    }

    override fun getIntrinsicWidth(): Int = frameWidth

    override fun getIntrinsicHeight(): Int = frameHeight

    override fun setAlpha(alpha: Int) {
        currentAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        currentFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
