/*
 * Toggles the action panel between expanded and collapsed by animating its height over 300 ms. The
 * current state comes from the fragment's events repository, and the panel, arrow image, content
 * and background views come from its reasons repository. In each direction one ValueAnimator
 * drives height, alpha and image rotation together. When it ends, the final values are pinned and
 * updateState records the new state. The background view then gets a bitmap snapshot of the
 * content's first child as its drawable.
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

/**
 * Listens for and alters animations that occur when the action pane is expanded or collapsed
 */
class ExpandCollapseClickListener(private val fragment: WorksetTeacherDetailsView) : BaseClickListener(), View.OnClickListener{
    override fun onClick(v: View) {
        // Clicks after the school view is gone are ignored. The same check guards each animation
        // frame and the end callback, because they run later.
        fragment.schoolView ?: return

        val presenter = fragment.eventsRepository
        val repository = fragment.reasonsRepository

        if (presenter.isExpanded) {
            // collapse
            val startHeight = repository?.panelView?.height ?: 1
            // Collapse animates from the panel's current height down to 0, and a missing panel
            // gives a start of 1.
            val animator = ValueAnimator.ofInt(startHeight, 0)
            animator.duration = 300
            animator.addUpdateListener { animation ->
                if (fragment.schoolView != null) {
                    val value = animation.animatedValue as? Int ?: 0
                    val lp = repository?.panelView?.layoutParams
                    lp?.height = value
                    repository?.panelView?.layoutParams = lp
                    // Example: with a start height of 200, a frame value of 100 gives alpha 0.5
                    // and rotation 45 degrees, and both reach 0 at the end.
                    repository?.panelView?.alpha = value.toFloat() / startHeight
                    repository?.imageView?.rotation = value * 90.0f / startHeight
                }
            }
            // apply the final state when the animation ends
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    val host = fragment.schoolView ?: return
                    val context = host.context
                    // GONE makes the collapsed panel take no layout space, and alpha and rotation
                    // are fixed at their collapsed values.
                    repository?.panelView?.visibility = View.GONE
                    repository?.panelView?.alpha = 0.0f
                    repository?.imageView?.rotation = 0.0f
                    // The new state is stored only once the animation ends, so isExpanded stays
                    // true while the collapse runs.
                    presenter.updateState(isExpanded = false, animate = false)
                    val snapshotter = ViewSnapshotter(host.context)
                    // The snapshot comes from the first child of the content view, and a content
                    // view that is not a ViewGroup passes null to the snapshotter.
                    val snapshot = snapshotter.snapshot(((repository?.contentView as? ViewGroup)?.getChildAt(0)))
                    repository?.backgroundView?.background = BitmapDrawable(context.resources, snapshot)
                }
            })

            animator.start()
        } else {
            // expand
            presenter.applyState(presenter.state, animate = false)

            // use the width of the header view to measure how tall the content is
            val widthSpec = View.MeasureSpec.makeMeasureSpec(repository?.headerView?.width
                    ?: 0, View.MeasureSpec.EXACTLY)
            // An exact width taken from the header and an unspecified height make the measure pass
            // report the panel's full natural height before it is shown.
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            repository?.panelView?.measure(widthSpec, heightSpec)

            // The measured height is the animation target, and a missing panel falls back to 1.
            val height = repository?.panelView?.measuredHeight ?: 1
            val animator = ValueAnimator.ofInt(1, height)
            animator.duration = 300
            // initialise the height of the view to 1
            run {
                // The height is set to 1 before the panel becomes visible, so it does not appear
                // at full size before the first frame.
                val lp = repository?.panelView?.layoutParams
                lp?.height = 1
                repository?.panelView?.layoutParams = lp
            }
            repository?.panelView?.visibility = View.VISIBLE
            animator.addUpdateListener { animation ->
                if (fragment.schoolView != null) {
                    val value = animation.animatedValue as? Int ?: 0
                    val lp = repository?.panelView?.layoutParams
                    lp?.height = value
                    repository?.panelView?.layoutParams = lp
                    // Example: with a measured height of 300, a frame value of 150 gives alpha 0.5
                    // and rotation 45 degrees, and at 300 they reach 1 and 90.
                    repository?.panelView?.alpha = value.toFloat() / height

                    repository?.imageView?.rotation = value * 90.0f / height
                }
            }
            // apply the final state when the animation ends
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    val host = fragment.schoolView ?: return
                    val context = host.context

                    val lp = repository?.panelView?.layoutParams
                    // The end state fixes the exact measured height, full opacity and a 90-degree
                    // rotation, matching the last animated frame.
                    lp?.height = height
                    repository?.panelView?.layoutParams = lp
                    repository?.panelView?.visibility = View.VISIBLE
                    repository?.panelView?.alpha = 1.0f
                    repository?.imageView?.rotation = 90.0f
                    // The state is recorded as expanded only now, after the panel has reached its
                    // full height.
                    presenter.updateState(isExpanded = true, animate = false)

                    val snapshotter = ViewSnapshotter(host.context)
                    // This is the same snapshot step as the collapse path, taken after the panel
                    // is fully open.
                    val snapshot = snapshotter.snapshot(((repository?.contentView as? ViewGroup)?.getChildAt(0)))
                    repository?.backgroundView?.background = BitmapDrawable(context.resources, snapshot)
                }
            })
            animator.start()
        }
    }
}
