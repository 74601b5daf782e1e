package app.assignment.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup

/**
 * An animation listener that sets a view's visibility to [android.view.View.GONE] on animation
 * end.
 */
class HideOnAnimationEnd(private val group: ViewGroup) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        group.visibility = android.view.View.GONE
    }
}
