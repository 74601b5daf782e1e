/*
 * Animates a view's alpha from 0 to 1, acting as its own start and update listener. On start the
 * view is made visible at alpha 0.
 */
package ui.animation2

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

class FadeInAnimator(private val view : View?) : ValueAnimator(), ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {
        view?.alpha = 0f
        view?.visibility = View.VISIBLE
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as? Float)?.let {
            view?.alpha = it
        }
    }

    /**
     * Float values make animatedValue a Float, which the update cast relies on.
     */
    init {
        this.setFloatValues(0f, 1f)
        this.addListener(this)
        this.addUpdateListener(this)
    }

}
