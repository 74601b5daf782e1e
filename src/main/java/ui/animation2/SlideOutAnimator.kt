/*
 * Slides a view out by animating one margin, chosen by Direction, from 0 down to minus the view's
 * height, then sets the view GONE at the end. The height is the view's laid-out height read at
 * construction, so a view not yet laid out gives 0 and does not move. The margin stays at the
 * negative height after the view is hidden.
 */
package ui.animation2

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class SlideOutAnimator(private val view : View?, private val mDirection: Direction) : ValueAnimator(), ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    /**
     * Read once, so a later resize does not change the distance.
     */
    private val height = view?.height ?: 0

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    /**
     * Also runs after a cancel, so a cancelled slide jumps to the final margin and hides the view.
     */
    override fun onAnimationEnd(animation: Animator) {
        (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            when(this.mDirection) {
                Direction.START -> it.leftMargin = -height
                Direction.TOP -> it.topMargin = -height
                Direction.END -> it.rightMargin = -height
                Direction.BOTTOM -> it.bottomMargin = -height
            }
        }
        view?.visibility = View.GONE
    }
    override fun onAnimationStart(animation: Animator) {
        (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            when(this.mDirection) {
                Direction.START -> it.leftMargin = 0
                Direction.TOP -> it.topMargin = 0
                Direction.END -> it.rightMargin = 0
                Direction.BOTTOM -> it.bottomMargin = 0
            }
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as? Int)?.let {
            (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                when(this.mDirection) {
                    Direction.START -> lp.leftMargin = it
                    Direction.TOP -> lp.topMargin = it
                    Direction.END -> lp.rightMargin = it
                    Direction.BOTTOM -> lp.bottomMargin = it
                }
            }
            view?.parent?.requestLayout()
        }
    }

    init {
        setIntValues(0, -height)
        addListener(this)
        addUpdateListener(this)
    }

    enum class Direction { START, TOP, END, BOTTOM }
}
