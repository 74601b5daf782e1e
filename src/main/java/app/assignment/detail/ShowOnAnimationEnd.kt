/*
 * Animator listener that makes the group VISIBLE when its animation ends, mirroring
 * HideOnAnimationEnd.
 */
package app.assignment.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup

class ShowOnAnimationEnd(private val group: ViewGroup) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        group.visibility = android.view.View.VISIBLE
    }
}
