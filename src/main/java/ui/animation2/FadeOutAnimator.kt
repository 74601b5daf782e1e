/*
 * Animates a view's alpha from 1 down to 0, then sets the view GONE when the animation ends. That
 * also happens after a cancel, since Animator calls onAnimationEnd then too.
 */
package ui.animation2

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

class FadeOutAnimator(private val view : View?) : ValueAnimator(), ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {view?.visibility = View.GONE}
    /**
     * The view is made visible here; the first update then sets its alpha to the start value, 1.
     */
    override fun onAnimationStart(animation: Animator) {
        view?.alpha = 0f
        view?.visibility = View.VISIBLE
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as? Float)?.let {
            view?.alpha = it
        }
    }

    init {
        setFloatValues(1f, 0f)
        addListener(this)
        addUpdateListener(this)
    }

}
