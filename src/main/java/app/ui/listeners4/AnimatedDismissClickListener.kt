/*
 * When the fragment's host view is present, hides the keyboard, starts the reasons repository's
 * dismiss animator and then dismisses it; with no host view the click does nothing.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetTeacherDetailsView
import app.ui.listeners2.BaseClickListener

class AnimatedDismissClickListener(private val fragment: WorksetTeacherDetailsView) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val focusActivityAdapter = this.fragment.getSchoolView()
        if (focusActivityAdapter != null) {
            focusActivityAdapter.hideKeyboard()
            this.fragment.getReasonsRepository()?.dismissAnimator()?.start()
            this.fragment.getReasonsRepository()?.dismiss()
        }
    }
}
