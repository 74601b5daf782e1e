/*
 * Slides a set of views in with a staggered horizontal offset. Views are queued with addView, and
 * setBounds stores the width used for that offset. animateViews then starts one 500 ms
 * ValueAnimator per queued view, all in the same loop. If setBounds was never called, the offset
 * is zero and the views stay in place. addView only appends, so a later animateViews call runs
 * every view added so far again.
 */
package ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import app.animation.BoundsAnimator
import app.ui.messages.VisibilityChecker
import app.ui.messages.ViewFilter

/**
 * Slides the added views horizontally to their resting position.
 *
 * Each view starts offset by a share of the bounds' width that grows with its
 * position in the list.
 */
abstract class StaggeredViewAnimator : BoundsAnimator(), AnchorTracker {

    private val views = mutableListOf<View>()
    private val positionChecker: ViewFilter = VisibilityChecker()
    private var bounds: RectF? = null

    override fun setBounds(bounds: RectF) {
        super.setBounds(bounds)
        this.bounds = bounds
    }

    fun addView(view: View) {
        views.add(view)
    }

    fun animateViews() {
        for (i in views.indices) {
            val view = views[i]
            var x: Int
            // When the checker accepts the view, x is built by walking up to the top View. At each
            // level where the checker accepts the parent or the child, it adds the parent's start
            // padding and the child's left margin. It then adds the top View's x. For example, a
            // top View at x 0 with padding 8 and a child margin of 4 gives 12.
            if (positionChecker.accept(view)) {
                var currentView: View = view
                x = 0
                while (currentView.parent is View) {
                    val parent = currentView.parent as View
                    if (positionChecker.accept(parent)) {
                        x += parent.paddingStart
                        val layoutParams = currentView.layoutParams
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            x += layoutParams.leftMargin
                        }
                    } else if (positionChecker.accept(currentView)) {
                        x += parent.paddingStart
                        val layoutParams = currentView.layoutParams
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            x += layoutParams.leftMargin
                        }
                    }
                    currentView = parent
                }
                x = (currentView.x.toInt() + x)
            } else {
                // Otherwise the view's current x is taken as its resting position.
                x = view.x.toInt()
            }

            val direction = bounds?.width() ?: 0f

            // The offset grows with the index: a width of 300 and 3 views start them 100, 200 and
            // 300 px past x.
            val startX = (direction * ((i + 1).toFloat() / views.size)).toInt() + x
            val anim = ValueAnimator.ofInt(
                startX,
                x
            )
            anim.duration = 500
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Every view ends at its computed x.
                    view.x = x.toFloat()
                }

                // Places the view at startX as soon as the animation begins, before the first
                // update frame.
                override fun onAnimationStart(animation: Animator) {
                    view.x = startX.toFloat()
                }
            })
            anim.addUpdateListener { valueAnimator -> updateViewX(view, valueAnimator) }
            anim.start()
        }
    }

    private fun updateViewX(view: View, animation: ValueAnimator) {
        val animatedValue = animation.animatedValue
        // Values that are not Int are ignored; ofInt yields Int values.
        if (animatedValue is Int) {
            view.x = animatedValue.toFloat()
        }
    }
}
