/*
 * On click, hides the keyboard, expands through the reasons repository when the events repository
 * is not dirty, and then starts the repository's animator.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetTeacherDetailsView
import app.ui.listeners2.BaseClickListener

class SaveClickListener(private val fragment: WorksetTeacherDetailsView) : BaseClickListener(), View.OnClickListener{

    override fun onClick(v: View) {
        val component = fragment.schoolView ?: return

        fragment.hideKeyboard()
        // The animated expansion is skipped when the events repository is dirty, and the animator
        // starts either way.
        if (!fragment.eventsRepository.isDirty) {
            fragment.reasonsRepository?.setExpanded(true, animate = true)
        }
        fragment.reasonsRepository?.createAnimator()?.start()
    }
}
