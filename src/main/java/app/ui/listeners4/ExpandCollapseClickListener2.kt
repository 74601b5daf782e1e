/*
 * Toggles an expandable section of a submissions view with a 300 ms height animation, picking the
 * direction from the presenter's expanded flag. Each animation frame sets the section height, its
 * alpha and an arrow's rotation in proportion to progress, so alpha runs between 0 and 1 and
 * rotation between 0 and 90 degrees. When an animation ends, the final state is pinned, the
 * presenter's flag is updated, and a bitmap snapshot of the content view's first child becomes the
 * backdrop background. The click, every frame and both end handlers first check that the host view
 * still exists.
 */
package app.ui.listeners4

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import app.screen.WorksetTeacherDetailsView
import app.submissions.view.SubmissionsView
import app.ui.listeners2.BaseClickListener
import app.visual.ViewSnapshotter

class ExpandCollapseClickListener2(private val mFragment: WorksetTeacherDetailsView) : BaseClickListener(),
    View.OnClickListener {
    override fun onClick(v: View) {
        if (this.mFragment.getSchoolView() !== null) {
            val presenter = this.mFragment.getEventsRepository()
            val submissionsView = this.mFragment.getReasonsRepository()
            // Expanded state: collapse from the section's current laid-out height down to 0.
            if (presenter.isExpanded()) {
                var valueAnimator: ValueAnimator
                val imageView =
                    (submissionsView?.headerView() as? ViewGroup)?.getChildAt(1)
                imageView?.visibility = View.GONE
                // The start height falls back to 1 when there is no expandable view; it is also
                // the divisor for alpha and rotation in every frame.
                var measuredHeight = submissionsView?.expandableView()?.height ?: 1
                valueAnimator =
                    ValueAnimator.ofInt(measuredHeight, 0).setDuration(300)
                valueAnimator.addUpdateListener { animation ->
                    collapseAnimationUpdate(
                        this,
                        submissionsView,
                        measuredHeight,
                        animation
                    )
                }
                valueAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        val host = this@ExpandCollapseClickListener2.mFragment.getSchoolView()
                        if (host !== null) {
                            val context = host.context
                            // Hiding the section and zeroing alpha and rotation pins the collapsed
                            // state whatever value the last frame applied.
                            submissionsView?.expandableView()?.visibility = View.GONE
                            submissionsView?.expandableView()?.alpha = 0.0f
                            submissionsView?.arrowView()?.rotation = 0.0f
                            // The flag flips only when the animation ends, so a click during the
                            // animation still sees the old state.
                            presenter.setExpanded(
                                false,
                                false
                            )
                            // The backdrop is refreshed from a snapshot of the content view's
                            // first child, taken after the section's layout has changed.
                            val viewSnapshotter = ViewSnapshotter(host.context)
                            val viewGroup = submissionsView?.contentView() as? ViewGroup
                            val bitmapFrom = viewSnapshotter.snapshot(viewGroup?.getChildAt(0))
                            submissionsView?.backdropView()?.background = BitmapDrawable(
                                context.resources,
                                bitmapFrom
                            )
                        }
                    }
                })
                valueAnimator.start()
            } else {
                val imageView =
                    (submissionsView?.headerView() as? ViewGroup?)?.getChildAt(1)
                imageView?.visibility = View.VISIBLE
                // Measuring with the body width as an exact width and an unspecified height yields
                // the section's natural height for its content.
                val widthSpec =
                    View.MeasureSpec.makeMeasureSpec(submissionsView?.bodyView()?.width ?: 0, View.MeasureSpec.EXACTLY)
                val heightSpec =
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                submissionsView?.expandableView()?.measure(widthSpec, heightSpec)
                var measuredHeight = submissionsView?.expandableView()?.measuredHeight ?: 1
                val valueAnimator =
                    ValueAnimator.ofInt(1, measuredHeight).setDuration(300)
                // The section is shrunk to a height of 1 and made visible before the animator
                // starts, so it grows from almost nothing instead of appearing at full size.
                val startLayoutParams = submissionsView?.expandableView()?.layoutParams
                startLayoutParams?.height = 1
                submissionsView?.expandableView()?.layoutParams = startLayoutParams
                submissionsView?.expandableView()?.visibility = View.VISIBLE
                valueAnimator.addUpdateListener { animation ->
                    expandAnimationUpdate(
                        this,
                        submissionsView,
                        measuredHeight,
                        animation
                    )
                }
                valueAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        val host = this@ExpandCollapseClickListener2.mFragment.getSchoolView()
                        if (host !== null) {
                            val context = host.context
                            val layoutParams = submissionsView?.expandableView()?.layoutParams
                            // The end state sets the last animated values explicitly: full
                            // measured height, alpha 1 and the arrow at 90 degrees.
                            layoutParams?.height = measuredHeight
                            submissionsView?.expandableView()?.layoutParams = layoutParams
                            submissionsView?.expandableView()?.visibility = View.VISIBLE
                            submissionsView?.expandableView()?.alpha = 1.0f
                            submissionsView?.arrowView()?.rotation = 90.0f
                            presenter.setExpanded(
                                true,
                                false
                            )
                            val viewSnapshotter = ViewSnapshotter(host.context)
                            val viewGroup = submissionsView?.contentView() as? ViewGroup
                            val bitmapFrom = viewSnapshotter.snapshot(viewGroup?.getChildAt(0))
                            submissionsView?.backdropView()?.background = BitmapDrawable(
                                context.resources,
                                bitmapFrom
                            )
                        }
                    }
                })
                valueAnimator.start()
            }
        }
    }

    /**
     * Applies one collapse frame: with i = 200 and an animated value of 50, height becomes 50,
     * alpha 0.25 and rotation 22.5 degrees; a non-Int animated value counts as 0.
     */
    private fun collapseAnimationUpdate(listener: ExpandCollapseClickListener2, submissionsView: SubmissionsView?, i: Int, valueAnimator: ValueAnimator) {
        if (listener.mFragment.getSchoolView() !== null) {
            val animatedHeight = (valueAnimator.animatedValue as? Int) ?: 0
            val layoutParams = submissionsView?.expandableView()?.layoutParams
            layoutParams?.height = animatedHeight
            submissionsView?.expandableView()?.layoutParams = layoutParams
            submissionsView?.expandableView()?.alpha = animatedHeight.toFloat() / i.toFloat()
            submissionsView?.arrowView()?.rotation = animatedHeight.toFloat() * 90.0f / i.toFloat()
        }
    }

    /**
     * Applies one expand frame with the same formulas as collapseAnimationUpdate; the direction
     * comes only from the animator's range, here 1 up to the measured height i.
     */
    private fun expandAnimationUpdate(listener: ExpandCollapseClickListener2, submissionsView: SubmissionsView?, i: Int, valueAnimator: ValueAnimator) {
        if (listener.mFragment.getSchoolView() !== null) {
            val animatedHeight = (valueAnimator.animatedValue as? Int) ?: 0
            val layoutParams = submissionsView?.expandableView()?.layoutParams
            layoutParams?.height = animatedHeight
            submissionsView?.expandableView()?.layoutParams = layoutParams
            submissionsView?.expandableView()?.alpha = animatedHeight.toFloat() / i.toFloat()
            submissionsView?.arrowView()?.rotation = animatedHeight.toFloat() * 90.0f / i.toFloat()
        }
    }

}
