/*
 * Wraps SwipeRefreshLayout with a switch: while switchedOn is false it intercepts no touches,
 * handles no touch events or nested flings, ignores nested scrolls and refuses clicks, leaving
 * gestures to the child views. setSwitchedOn flips the flag, which starts true, so the layout
 * behaves normally until it is turned off.
 */
package uk.co.pelrevan.android.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SwitchableSwipeRefreshLayout(context: Context, attrs: AttributeSet?) :
    SwipeRefreshLayout(context, attrs) {
    private var switchedOn = true
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false lets the event pass on to the child views instead of being taken for a
        // pull gesture.
        return if (!switchedOn) {
            false
        } else super.onInterceptTouchEvent(ev)
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        // False reports the fling as not consumed, so the scrolling child keeps it.
        return if (!switchedOn) {
            false
        } else super.onNestedFling(target, velocityX, velocityY, consumed)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        // Skipping the parent call keeps nested scroll distance from being turned into a pull.
        if (!switchedOn) {
            return
        }
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (!switchedOn) {
            false
        } else super.onTouchEvent(ev)
    }

    override fun performClick(): Boolean {
        return if (!switchedOn) {
            false
        } else super.performClick()
    }

    fun setSwitchedOn(switchedOn: Boolean) {
        this.switchedOn = switchedOn
    }
}
