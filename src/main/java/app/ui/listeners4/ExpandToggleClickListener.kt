/*
 * Toggles a profile item between expanded and collapsed, with a 300 ms rotation of its expand
 * icon. The icon is looked up under the clicked view's parent. A ValueAnimator runs from 1 to 100,
 * or from 100 to 1 when the item is already expanded. Only when the animation ends are isExpanded
 * and reasonsRepository's showItem updated.
 */
package app.ui.listeners4

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import app.config.ItemIds
import app.screen.WorksetTeacherView
import app.ui.listeners2.BaseClickListener
import app.workset.models.ProfileListItem

class ExpandToggleClickListener(private val fragment: WorksetTeacherView,
                                private val model: ProfileListItem
) : BaseClickListener(), View.OnClickListener {

    private fun rotateIcon(view: View?, rotations: Int, animation: ValueAnimator) {
        if (fragment.schoolView != null) {
            val value = animation.animatedValue as Int
            // Maps the animated value onto degrees: 100 gives 90, 50 gives 45 and 1 gives 0.9. For
            // that reason the end listener snaps the icon to the exact final angle.
            view?.rotation = value * 90.0f / rotations
        }
    }

    override fun onClick(v: View) {
        if (fragment.schoolView != null) {
            val parent = v.parent as? View
            val icon = if (parent != null) parent.findViewById<View>(ItemIds.expandIcon) else null
            // Read once per click, so the end listener applies the opposite of the state seen at
            // click time, even if the model changes in between.
            val hideIcon = model.isExpanded
            val startValue: Int
            val endValue: Int
            if (hideIcon) {
                startValue = 100
                endValue = 1
            } else {
                startValue = 1
                endValue = 100
            }
            val animation = ValueAnimator.ofInt(startValue, endValue)
            animation.duration = 300
            animation.addUpdateListener { rotateIcon(icon, 100, it) }
            animation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (fragment.schoolView != null) {
                        icon?.rotation = if (hideIcon) 0.0f else 90.0f
                        model.isExpanded = !hideIcon
                        fragment.reasonsRepository?.showItem(model.getId(), !hideIcon)
                    }
                }
            })
            animation.start()
        }
    }
}
