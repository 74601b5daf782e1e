/*
 * Moves a view's y from the root's height up to 0, so it rises from the root's bottom edge to its
 * top. The root height is read both at construction and again on start.
 */
package ui.animation2

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

class SlideUpAnimator(private val view : View?, private val mRoot: View) : ValueAnimator(), ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {
        view?.y = mRoot.height.toFloat()
        view?.visibility = View.VISIBLE
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as? Float)?.let {
            view?.y = it
        }
    }

    init {
        // With a 1200-pixel root, y runs from 1200 down to 0.
        setFloatValues(mRoot.height.toFloat(), 0f)
        addListener(this)
        addUpdateListener(this)
    }

}
