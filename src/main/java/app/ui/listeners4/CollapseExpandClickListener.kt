/*
 * Animates a collapsible avatar section open or shut on click. An image rotates between 0 and 90
 * degrees and the section fades in step with its height. isEnabledFlag picks the direction: true
 * collapses from the current height, and false fills the content through showItems and showGroups,
 * measures it and expands. Both paths run a 300 ms ValueAnimator whose frames set height, alpha
 * and rotation. Its end callback pins the final state and records it with setFlags.
 */
package app.ui.listeners4

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import app.submissions.view.WorksetDetailsView as HomeworkView2
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent

class CollapseExpandClickListener(
    private val fragment: WorksetDetailsFragmentComponent
) : BaseClickListener(), View.OnClickListener {

    /**
     * Applies one collapse frame: height is the animated value, alpha is height/maxHeight and
     * rotation is height*90/maxHeight. Example: maxHeight 200 and a frame value of 50 give alpha
     * 0.25 and 22.5 degrees.
     */
    private fun applyCollapseFrame(
        listener: CollapseExpandClickListener,
        homework: HomeworkView2?,
        maxHeight: Int,
        animation: ValueAnimator
    ) {
        listener.fragment.getAttachedView()?.apply {
            // A non-Int animated value falls back to height 0.
            val height = animation.animatedValue as? Int ?: 0
            val layoutParams = homework?.getAvatarView()?.layoutParams
            layoutParams?.let { it.height = height }
            // The layout params are assigned back so that the view requests a new layout; changing
            // the height field alone would not resize it.
            homework?.getAvatarView()?.layoutParams = layoutParams
            homework?.getAvatarView()?.alpha = height.toFloat() / maxHeight
            homework?.getImageView()?.rotation = (height * 90f) / maxHeight
        }
    }

    /**
     * Uses the same per-frame rules as applyCollapseFrame, fed by the expanding animator with the
     * measured height as maxHeight.
     */
    private fun applyExpandFrame(
        listener: CollapseExpandClickListener,
        homework: HomeworkView2?,
        maxHeight: Int,
        animation: ValueAnimator
    ) {
        // Frames are skipped while getAttachedView returns null.
        listener.fragment.getAttachedView()?.apply {
            val height = animation.animatedValue as? Int ?: 0
            val layoutParams = homework?.getAvatarView()?.layoutParams
            layoutParams?.let { it.height = height }
            homework?.getAvatarView()?.layoutParams = layoutParams
            homework?.getAvatarView()?.alpha = height.toFloat() / maxHeight
            homework?.getImageView()?.rotation = (height * 90f) / maxHeight
        }
    }

    override fun onClick(v: View) {
        fragment.getAttachedView()?.apply {
            val eventsRepository = fragment.getEventsRepository()
            val homework = fragment.getReasonsRepository()
            if (eventsRepository.isEnabledFlag()) {
                // Collapsing animation
                val currentHeight = homework?.getAvatarView()?.height ?: 1
                // The animation ends at 1 rather than 0; the end callback then hides the view with
                // GONE.
                val animator = ValueAnimator.ofInt(currentHeight, 1)
                animator.duration = 300
                animator.addUpdateListener { animation ->
                    applyCollapseFrame(this@CollapseExpandClickListener, homework, currentHeight, animation)
                }
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        fragment.apply {
                            getAttachedView()?.run {
                                homework?.getAvatarView()?.run {
                                    // Resetting alpha and rotation after hiding leaves the
                                    // collapsed state fixed, whatever the last frame set.
                                    visibility = View.GONE
                                }
                                homework?.getAvatarView()?.run {
                                    alpha = 0f
                                }
                                homework?.getImageView()?.run {
                                    rotation = 0f
                                }
                                // This runs only if the view is still attached when the animation
                                // ends.
                                eventsRepository.setFlags(
                                    false,
                                    false
                                )
                            }
                        }
                    }
                })
                animator.start()
            } else {
                // Content is bound before measuring so that the measured height includes it.
                eventsRepository.showItems(eventsRepository.getItems(), false)
                eventsRepository.showGroups(
                    eventsRepository.getSelectedItems(),
                    eventsRepository.getAttachments(),
                    eventsRepository.getComments(),
                    false
                )
                val width = homework?.getHeaderView()?.width ?: 0
                // The width is fixed to the header width and the height is left unspecified, so
                // measuredHeight is the height the content needs at that width.
                val widthSpec = View.MeasureSpec.makeMeasureSpec(
                    width,
                    View.MeasureSpec.EXACTLY
                )
                val heightSpec = View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )
                homework?.getAvatarView()?.measure(widthSpec, heightSpec)
                val measuredHeight = homework?.getAvatarView()?.measuredHeight ?: 1
                val animator = ValueAnimator.ofInt(1, measuredHeight)
                animator.duration = 300
                val layoutParams = homework?.getAvatarView()?.layoutParams
                // Starting at height 1 and VISIBLE makes the first frames grow the view from
                // almost nothing instead of showing it at full size for a moment.
                layoutParams?.let { it.height = 1 }
                homework?.getAvatarView()?.layoutParams = layoutParams
                homework?.getAvatarView()?.visibility = View.VISIBLE
                animator.addUpdateListener { animation ->
                    applyExpandFrame(this@CollapseExpandClickListener, homework, measuredHeight, animation)
                }
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        fragment.apply {
                            getAttachedView()?.run {
                                homework?.getAvatarView()?.run {
                                    val layoutParams = this.layoutParams
                                    // Pins the height to the measured target so the end state does
                                    // not depend on the last frame's value.
                                    layoutParams?.let { it.height = measuredHeight }
                                    this.layoutParams = layoutParams
                                }
                                homework?.getAvatarView()?.run {
                                    visibility = View.VISIBLE
                                }
                                homework?.getAvatarView()?.run {
                                    alpha = 1f
                                }
                                homework?.getImageView()?.run {
                                    rotation = 90f
                                }
                                eventsRepository.setFlags(
                                    true,
                                    false
                                )
                            }
                        }
                    }
                })
                animator.start()
            }
        }
    }
}
