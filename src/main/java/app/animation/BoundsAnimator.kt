/*
 * Positions and animates registered Animable objects horizontally inside a stored RectF, either
 * fading one in at the left edge or sliding a sequence left or right, then parking every other
 * registered Animable at x equal to the bounds' width. Callers register animables by id and call
 * setBounds first; until bounds are set, every reveal or scroll call does nothing.
 */
package app.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.RectF
import android.util.SparseArray
import android.view.animation.AccelerateDecelerateInterpolator
import uk.co.pelrevan.android.ui.anim.Animable

abstract class BoundsAnimator : AnimableRegistry {

    /**
     * Keyed by the id passed to register; registering the same id again replaces the earlier
     * Animable.
     */
    private val animables = SparseArray<Animable>()

    private var bounds: RectF? = null

    private fun hideOthers(vararg ids: Int) {
        bounds?.also { bounds ->
            val ignores = ids.copyOf().apply { sort() }
            val keysToIgnore = (0 until animables.size())
                .mapTo(HashSet()) { animables.keyAt(it) }
                    .filterTo(HashSet()) { ignores.binarySearch(it) < 0 }
            // Each such Animable jumps at once to x = right - left, e.g. left 20 and right 420 put
            // it at 400.
            keysToIgnore.forEach { key ->
                animables[key]?.also { animable ->
                    ObjectAnimator.ofFloat(
                        animable, "x",
                        -(bounds.left - bounds.right),
                        -(bounds.left - bounds.right)
                    ).apply {
                        duration = 0L
                        start()
                    }
                }
            }
        }
    }

    override fun register(id: Int, animable: Animable) {
        animables.put(id, animable)
    }

    override fun setBounds(bounds: RectF) {
        this.bounds = bounds
    }

    open fun revealOne(duration: Long, id: Int) {
        bounds?.also { bounds ->
            animables[id]?.also { animable ->
                val move = ObjectAnimator.ofFloat(animable, "x", bounds.left, bounds.left).apply {
                    this.duration = 0L
                }
                // The move snaps x to bounds.left with zero duration, then this fade takes alpha
                // from 0 to 1 over the given duration.
                val fade = ObjectAnimator.ofFloat(animable, "alpha", 0f, 1f).apply {
                    setDuration(duration)
                }
                AnimatorSet().apply {
                    playSequentially(move, fade)
                    interpolator = AccelerateDecelerateInterpolator()
                    start()
                }
            }
            // Runs even when id is unregistered, so every registered Animable except id is parked.
            hideOthers(id)
        }
    }

    open fun scrollLeftSequence(duration: Long, vararg sequence: Int) {
        bounds?.also { bounds ->
            var x = 0
            for (it in sequence) {
                animables[it]?.apply {
                    // The offset grows by the truncated width only for ids that are found, so with
                    // left 0, width 300 and ids (a, b), a slides 0→-300 and b slides 300→0.
                    ObjectAnimator.ofFloat(this, "x", bounds.left + x, bounds.left - bounds.width() + x).apply {
                        setDuration(duration)
                        interpolator = AccelerateDecelerateInterpolator()
                        x = (x + bounds.width()).toInt()
                        start()
                    }
                }
            }
            hideOthers(*sequence)
        }
    }

    open fun scrollRightSequence(duration: Long, vararg sequence: Int) {
        bounds?.also { bounds ->
            var x = 0
            for (it in sequence) {
                animables[it]?.apply {
                    // Mirror of the left scroll: with left 0 and width 300, a slides 0→300 and b
                    // slides -300→0.
                    ObjectAnimator.ofFloat(this, "x", bounds.left - x, bounds.left + bounds.width() - x).apply {
                        setDuration(duration)
                        interpolator = AccelerateDecelerateInterpolator()
                        x = (x + bounds.width()).toInt()
                        start()
                    }
                }
            }
            hideOthers(*sequence)
        }
    }

    companion object
}
