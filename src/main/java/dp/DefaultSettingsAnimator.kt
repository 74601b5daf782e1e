/*
 * Keeps a map from container id to Animable and moves each container sideways between two x
 * positions read from bounds: left means shown, right means hidden. Every public move ends in
 * slideIn or slideOut, which both go through move. Positions are read when a move is called, so
 * setBounds and registerAnimable must come first; bounds starts as an empty RectF, with both edges
 * at 0. Several public methods share one container, so the same id can be moved from different
 * entries.
 */
package dp

import android.animation.ValueAnimator
import android.graphics.RectF
import po.IdRes
import uk.co.pelrevan.android.ui.anim.Animable

/**
 * Each section container lies over the content frame when shown (its left edge on the frame's) and
 * waits just past the frame's right edge when not; the settings list stays in place beneath them.
 * Animated moves slide over 300 ms, the others jump.
 */
class DefaultSettingsAnimator : SettingsAnimator {

    /**
     * Keyed by view id; registering an id again replaces the earlier Animable.
     */
    private val animables = HashMap<Int, Animable>()
    private var bounds = RectF()

    override fun registerAnimable(id: Int, animable: Animable) {
        animables[id] = animable
    }

    override fun setBounds(bounds: RectF) {
        // Keeps the given RectF itself, so later changes to that object also change where
        // containers go.
        this.bounds = bounds
    }

    private fun slideIn(id: Int, animated: Boolean) = move(id, bounds.left, animated)

    private fun slideOut(id: Int, animated: Boolean) = move(id, bounds.right, animated)

    private fun move(id: Int, x: Float, animated: Boolean) {
        // A container that was never registered is ignored, so the move does nothing.
        val animable = animables[id] ?: return
        // Without animation the container jumps straight to x.
        if (!animated) {
            animable.x = x
            return
        }
        // Runs from wherever the container is now: with bounds 0..1080 and x at 0, slideOut
        // animates 0 to 1080 over 300 ms; each call starts its own animator.
        ValueAnimator.ofFloat(animable.x, x).apply {
            duration = 300L
            // The cast holds because ofFloat gives Float values.
            addUpdateListener { animable.x = it.animatedValue as Float }
            start()
        }
    }

    override fun animateToDefault(animated: Boolean) {
        // Hides every registered container except the settings list, which always stays in place.
        for (id in animables.keys) {
            if (id != IdRes.settingsListContainer) slideOut(id, animated)
        }
    }

    override fun showPersonalDetails(animated: Boolean) = slideIn(IdRes.personalDetailsContainer, animated)

    override fun animatePersonalDetailsOut(animated: Boolean) = slideOut(IdRes.personalDetailsContainer, animated)

    override fun showNotificationsScreen(animated: Boolean) = slideIn(IdRes.notificationsContainer, animated)

    override fun animateNotificationsOut(animated: Boolean) = slideOut(IdRes.notificationsContainer, animated)

    override fun showPersonalizationScreen(animated: Boolean) = slideIn(IdRes.personalizationContainer, animated)

    override fun animatePersonalizationOut(animated: Boolean) = slideOut(IdRes.personalizationContainer, animated)

    override fun showStudentManagement(animated: Boolean) = slideIn(IdRes.studentManagementContainer, animated)

    override fun animateStudentManagementOut(animated: Boolean) = slideOut(IdRes.studentManagementContainer, animated)

    override fun animateStudentDetailIn(animated: Boolean) = slideIn(IdRes.studentDetailContainer, animated)

    override fun animateStudentDetailOut(animated: Boolean) = slideOut(IdRes.studentDetailContainer, animated)

    override fun animateParentCodeIn(animated: Boolean) = slideIn(IdRes.parentCodeContainer, animated)

    override fun animateParentCodeOut(animated: Boolean) = slideOut(IdRes.parentCodeContainer, animated)

    override fun showCodeFromHost(animated: Boolean) = slideIn(IdRes.codeContainer, animated)

    override fun animateCodeOut(animated: Boolean) = slideOut(IdRes.codeContainer, animated)

    /**
     * Slides the school container in; showSelectSchool below slides the same container out.
     */
    override fun showCode(animated: Boolean) = slideIn(IdRes.schoolContainer, animated)

    /** Back from the school search to the code step. */
    override fun showSelectSchool(animated: Boolean) = slideOut(IdRes.schoolContainer, animated)

    override fun showInviteCode(animated: Boolean) = slideIn(IdRes.inviteCodeContainer, animated)

    /** Back from the invite code to the code step. */
    override fun showInviteCodeFromHost(animated: Boolean) = slideOut(IdRes.inviteCodeContainer, animated)

    /** The code flow is done: both of its steps leave, student management shows again. */
    override fun returnToStudentManagement(animated: Boolean) {
        // Both containers leave together; when animated, their slides run at the same time.
        slideOut(IdRes.inviteCodeContainer, animated)
        slideOut(IdRes.codeContainer, animated)
    }

    /**
     * This and showCalendarSyncForStudent move the same container, as do the two out methods
     * below.
     */
    override fun showCalendarSyncFromHost(animated: Boolean) = slideIn(IdRes.calendarSyncContainer, animated)

    override fun showCalendarSyncForStudent(animated: Boolean) = slideIn(IdRes.calendarSyncContainer, animated)

    override fun animateCalendarSyncOut(animated: Boolean) = slideOut(IdRes.calendarSyncContainer, animated)

    override fun animateStudentCalendarSyncOut(animated: Boolean) = slideOut(IdRes.calendarSyncContainer, animated)

    override fun showSupportScreen(animated: Boolean) = slideIn(IdRes.supportContainer, animated)

    override fun animateSupportOut(animated: Boolean) = slideOut(IdRes.supportContainer, animated)
}
