/*
 * Animates a panel section open or closed over 300 ms, choosing the direction from the presenter's
 * isExpanded flag. Each frame sets the section's height, scales its alpha and turns the arrow
 * between 0 and 90 degrees in proportion to the current height. When the animation ends, the final
 * state is pinned, the presenter is told the new state, and the blur target's background is
 * redrawn from a bitmap of the content view's first child. Frame updates and the end handler stop
 * early once the fragment has lost its schoolView.
 */
package app.ui.listeners4

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import app.screen.WorksetTeacherDetailsView
import app.ui.listeners2.BaseClickListener
import app.visual.ViewSnapshotter

class ExpandCollapseListener(
        mFragment: WorksetTeacherDetailsView
) : BaseClickListener(), View.OnClickListener {

    private val fragment: WorksetTeacherDetailsView = mFragment

    override fun onClick(v: View) {
        fragment.schoolView ?: return

        val presenter = fragment.eventsRepository
        val panel = fragment.reasonsRepository

        if (presenter.isExpanded) {
            // Collapsing starts from the section's current height. A missing view falls back to 1,
            // and this value is the divisor in every frame.
            val start = panel?.expandableView?.height ?: 1
            val anim = ValueAnimator.ofInt(start, 0)
            anim.duration = 300

            anim.addUpdateListener { animation ->
                fragment.schoolView ?: return@addUpdateListener

                // animatedValue is read as an Int, and any other value counts as 0.
                val value = (animation.animatedValue as? Int) ?: 0
                val lp = panel?.expandableView?.layoutParams
                lp?.height = value
                panel?.expandableView?.layoutParams = lp
                // Example: with start 200 and value 100, alpha is 0.5 and the arrow is at 45
                // degrees. At 0 the section is hidden and the arrow is flat.
                panel?.expandableView?.alpha = value.toFloat() / start
                panel?.arrowView?.rotation = value * 90f / start
            }

            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    val host = fragment.schoolView ?: return
                    val context = host.context
                    panel?.expandableView?.visibility = View.GONE
                    panel?.expandableView?.alpha = 0f
                    panel?.arrowView?.rotation = 0f
                    // The presenter is updated only when the animation ends, so isExpanded stays
                    // true for the whole collapse.
                    presenter.setExpanded(false, false)

                    // Redraw the background from a snapshot of the first child of the content view
                    val snapshotter = ViewSnapshotter(host.context)
                    val group = panel?.contentView as? ViewGroup
                    val bitmap = snapshotter.snapshot(group?.getChildAt(0))
                    panel?.blurTarget?.background = BitmapDrawable(context.resources, bitmap)
                }
            })

            anim.start()
        } else {
            val width = panel?.widthReference?.width ?: 0

            // The section is measured at the reference view's exact width with unbounded height.
            // This gives its full content height before it is shown.
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

            panel?.expandableView?.measure(widthMeasureSpec, heightMeasureSpec)

            val end = panel?.expandableView?.measuredHeight ?: 1
            // The animation starts at 1, matching the height that is set below before the view
            // becomes visible.
            val anim = ValueAnimator.ofInt(1, end)
            anim.duration = 300

            val lp = panel?.expandableView?.layoutParams
            // Height is forced to 1 before the view is made visible, so the section appears
            // collapsed and grows from there.
            lp?.height = 1
            panel?.expandableView?.layoutParams = lp
            panel?.expandableView?.visibility = View.VISIBLE

            anim.addUpdateListener { animation ->
               fragment.schoolView ?: return@addUpdateListener

                val value = (animation.animatedValue as? Int) ?: 0
                val lp = panel?.expandableView?.layoutParams
                lp?.height = value
                panel?.expandableView?.layoutParams = lp
                // Example: with end 300 and value 150, alpha is 0.5 and the arrow is at 45
                // degrees. At 300 the arrow reaches 90 degrees.
                panel?.expandableView?.alpha = value.toFloat() / end
                panel?.arrowView?.rotation = value * 90f / end
            }

            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    val host = fragment.schoolView ?: return
                    val context = host.context
                    val lp = panel?.expandableView?.layoutParams
                    // Height, visibility, alpha and rotation are written again here, which pins
                    // them to their final values whatever the last frame left.
                    lp?.height = end
                    panel?.expandableView?.layoutParams = lp
                    panel?.expandableView?.visibility = View.VISIBLE
                    panel?.expandableView?.alpha = 1f
                    panel?.arrowView?.rotation = 90f

                    presenter.setExpanded(true, false)

                    // Like the collapse path, the blur background is refreshed only after the
                    // section has reached its final height.
                    val snapshotter = ViewSnapshotter(host.context)
                    val group = panel?.contentView as? ViewGroup
                    val bitmap = snapshotter.snapshot(group?.getChildAt(0))
                    panel?.blurTarget?.background = BitmapDrawable(context.resources, bitmap)
                }
            })

            anim.start()
        }
    }
}
