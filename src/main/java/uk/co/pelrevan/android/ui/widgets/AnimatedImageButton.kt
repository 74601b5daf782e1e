/*
 * Image button that plays a quick scale pulse, growing to 1.2 and back over 300 ms, each time it
 * is clicked.
 */
package uk.co.pelrevan.android.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

class AnimatedImageButton : AppCompatImageButton {
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	/**
	 * The pulse runs alongside the normal click handling, and the result of super.performClick is
	 * returned unchanged.
	 */
	override fun performClick(): Boolean {
		// scale bigger then smaller
		val oX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.2f, 1f)
		val oY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f, 1f)

		// animate!
		val animatorSet = AnimatorSet()
		animatorSet.duration = 300
		animatorSet.playTogether(oX, oY)
		animatorSet.start()
		return super.performClick()
	}
}
