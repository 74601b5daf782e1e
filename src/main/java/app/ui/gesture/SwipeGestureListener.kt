/*
 * Turns raw touch events on a view into callbacks for swipes in four directions and for single
 * taps. onTouch passes each MotionEvent to a GestureDetectorCompat built around an inner
 * SimpleOnGestureListener. That listener classifies each fling by its dominant axis and by
 * thresholds, then calls the matching callback. Subclasses must implement the down, up and
 * single-tap callbacks, while left and right default to doing nothing.
 */
package app.ui.gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.view.GestureDetectorCompat

import kotlin.math.abs

abstract class SwipeGestureListener(
    context: Context,
    private val thresholdX: Int = 10,
    private val thresholdY: Int = 10
) : View.OnTouchListener {

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // Returning true for the down event makes onTouch consume ACTION_DOWN, so the view keeps
        // receiving the rest of the gesture, which fling and tap detection need.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // e1 is null when the detector has no down event for the gesture, and such flings are
            // left unclassified.
            return if (e1 != null) {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x
                // The vertical axis wins only when its distance is strictly larger, so ties count
                // as horizontal. Example: diffX = 30 and diffY = -40 with velocityY = -500 gives
                // onSwipeUp.
                if (abs(diffY) > abs(diffX)) {
                    // On both axes the distance is compared with thresholdX and the velocity with
                    // thresholdY. Velocities are in pixels per second, so with the defaults a
                    // 10-pixel move fails the check and an 11-pixel move at 50 px/s passes it.
                    if (abs(diffY) > thresholdX && abs(velocityY) > thresholdY) {
                        // Screen y grows downward, so a positive diffY is a downward swipe.
                        if (diffY > 0) {
                            onSwipeDown()
                        } else {
                            onSwipeUp()
                        }
                        true
                    } else {
                        super.onFling(e1, e2, velocityX, velocityY)
                    }
                } else {
                    if (abs(diffX) > thresholdX && abs(velocityX) > thresholdY) {
                        if (diffX > 0) {
                            onSwipeRight()
                        } else {
                            onSwipeLeft()
                        }
                        true
                    } else {
                        super.onFling(e1, e2, velocityX, velocityY)
                    }
                }
            } else {
                super.onFling(e1, e2, velocityX, velocityY)
            }
        }

        /**
         * Reports a confirmed single tap to [onSingleTap].
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onSingleTap()
            return true
        }
    }

    /**
     * This must come after gestureListener, because property initializers run in declaration order
     * and the listener would otherwise still be null here.
     */
    private val gestureDetector = GestureDetectorCompat(context, gestureListener)

    abstract fun onSwipeDown()

    open fun onSwipeRight() = Unit

    abstract fun onSwipeUp()

    open fun onSwipeLeft() = Unit

    abstract fun onSingleTap()

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        // The detector's result becomes the listener's return value, which tells the view whether
        // the event was consumed.
        return gestureDetector.onTouchEvent(event)
    }

}
