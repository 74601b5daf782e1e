/*
 * On click, hides the keyboard, starts the repository's animator and then cancels through the same
 * repository.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetTeacherDetailsView
import app.ui.listeners2.BaseClickListener

class DoneClickListener(private val fragment: WorksetTeacherDetailsView) : BaseClickListener(), View.OnClickListener{

    override fun onClick(v: View) {
        // A null school view stops everything, while a null repository only skips the animator and
        // cancel calls.
        val component = fragment.schoolView ?: return
        component.hideKeyboard()
        val animator = fragment.reasonsRepository?.createAnimator()
        animator?.start()
        fragment.reasonsRepository?.onCancel()
    }
}
