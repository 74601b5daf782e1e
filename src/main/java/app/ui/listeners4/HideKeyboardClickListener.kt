/*
 * On click, hides the keyboard through the fragment's school view, starts the hide animator the
 * submissions view supplies, if any, and hides its options. Without a school view nothing runs.
 */
package app.ui.listeners4

import android.animation.Animator
import android.view.View
import app.ui.listeners2.BaseClickListener
import app.focus.events.KeyboardHost
import app.screen.WorksetTeacherDetailsView as OptionFragment
import app.submissions.view.SubmissionsView

class HideKeyboardClickListener(private val fragment: OptionFragment) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(view: View) {
        val keyboardHost: KeyboardHost = this.fragment.getSchoolView() ?: return
        keyboardHost.hideKeyboard()
        val submissionsView: SubmissionsView? = this.fragment.getUi()
        val result: Animator? = if (submissionsView != null) submissionsView.createHideAnimator() else null
        result?.start()
        // hideOptions runs straight after start(), not when the animation ends.
        val closingView: SubmissionsView? = this.fragment.getUi()
        if (closingView != null) {
            closingView.hideOptions()
        }
    }
}
