/*
 * Finishes an animated check: it empties the fill layer again, then applies the deferred checked
 * state without starting another animation.
 */
package uk.co.pelrevan.android.ui.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable

internal class CheckAnimationEndListener(
	private val drawable: Drawable, private val box: AnimatedCheckBox, private val checked: Boolean) :
	AnimatorListenerAdapter() {
	override fun onAnimationEnd(animation: Animator) {
		drawable.level = 0

		box.applyChecked(checked)
	}
}
