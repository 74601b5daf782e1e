/*
 * Slides a view into place by animating one margin, chosen by Direction, from minus the view's
 * height up to 0. Each frame requests a layout from the parent. The height is measured once at
 * construction with unspecified specs, giving the view's natural height rather than its laid-out
 * one. On start the margin is set to the negative height and the view made visible; on end it is
 * set to 0. Only MarginLayoutParams are changed.
 */
package ui.animation2

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class SlideInAnimator(private val view : View?, private val mDirection: Direction) : ValueAnimator(), ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    /**
     * The measured height is used as the offset for every Direction, including START and END.
     */
    private val height: Int

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            when(this.mDirection) {
                Direction.START -> it.leftMargin = 0
                Direction.TOP -> it.topMargin = 0
                Direction.END -> it.rightMargin = 0
                Direction.BOTTOM -> it.bottomMargin = 0
            }
        }
    }
    override fun onAnimationStart(animation: Animator) {
        (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            when(this.mDirection) {
                Direction.START -> it.leftMargin = -height
                Direction.TOP -> it.topMargin = -height
                Direction.END -> it.rightMargin = -height
                Direction.BOTTOM -> it.bottomMargin = -height
            }
        }
        view?.visibility = View.VISIBLE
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
            // Margin changes only show after a layout pass, so the parent is asked for one on each
            // frame.
            view?.parent?.requestLayout()
        }
    }

    init {
        val wMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val hMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view?.measure(wMeasureSpec, hMeasureSpec)
        height = view?.measuredHeight ?: 0
        setIntValues(-height, 0)
        addListener(this)
        addUpdateListener(this)
    }

    enum class Direction { START, TOP, END, BOTTOM }
}
