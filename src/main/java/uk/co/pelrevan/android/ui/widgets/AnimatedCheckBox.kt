/*
 * Makes a checkbox play a short fill-and-pulse animation when a student user clicks it, before the
 * checked state is applied. performClick raises a flag and the overridden setChecked consumes it.
 * When the button drawable has the expected layered shape, the real state change waits for
 * CheckAnimationEndListener, which calls applyChecked when the animation ends. Programmatic
 * setChecked calls, non-student users and other drawable shapes set the state at once.
 */
package uk.co.pelrevan.android.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.CompoundButtonCompat
import app.prefs.AppPrefs
import android.PrefsDataSource
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserType

/**
 * A checkbox that animates when a student user clicks it.
 */
class AnimatedCheckBox : AppCompatCheckBox {
	/**
	 * Raised only in performClick, before super.performClick toggles the box and reaches
	 * setChecked, so setChecked can tell a user click from a programmatic change.
	 */
	private var pendingAnimation = false

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	/**
	 * Goes straight to the superclass setChecked, bypassing the animating override, so applying
	 * the deferred state cannot start another animation.
	 */
	fun applyChecked(checked: Boolean) {
		super.setChecked(checked)
	}

	/**
	 * Maps the animator's 0 to 100 onto the drawable level range of 0 to 10000; for example, 50
	 * gives 5000 and reveals half of the clipped fill.
	 */
	private fun updateClipLevel(drawable: Drawable, anim: ValueAnimator) {
		val level = (anim.animatedValue as? Int)
		level?.also {
			drawable.level = it * 100
		}
	}

	override fun performClick(): Boolean {
		pendingAnimation = true
		return super.performClick()
	}

	override fun setChecked(checked: Boolean) {
		val s = PrefsDataSource(AppPrefs.instance())
		val user: User? = s.user

		if (pendingAnimation && user != null && user.type.equals(UserType.STUDENT.code, ignoreCase = true)) {
			pendingAnimation = false
			val buttonDrawable = CompoundButtonCompat.getButtonDrawable(this)

			if (buttonDrawable is StateListDrawable) {
				val current = buttonDrawable.current

				// The checked look is expected as three layers with the fill in the top one; any
				// other shape skips the animation and sets the state at once.
				if (current is LayerDrawable && current.numberOfLayers == 3) {
					val fill = current.getDrawable(2)

					if (fill is ClipDrawable) {
						// animate the fill layer in
						val animator = ValueAnimator.ofInt(0, 100)
						animator.addUpdateListener { updateClipLevel(fill, it) }
						animator.addListener(CheckAnimationEndListener(fill, this@AnimatedCheckBox, checked))

						// scale bigger then smaller
						val oX = ObjectAnimator.ofFloat(this@AnimatedCheckBox, "scaleX", 1f, 1.2f, 1f)
						val oY = ObjectAnimator.ofFloat(this@AnimatedCheckBox, "scaleY", 1f, 1.2f, 1f)

						// animate!
						val animatorSet = AnimatorSet()
						animatorSet.duration = 300
						animatorSet.playTogether(animator, oX, oY)
						animatorSet.start()
						return
					}
				}
			}
			super.setChecked(checked)
		} else {
			super.setChecked(checked)
		}
	}
}
