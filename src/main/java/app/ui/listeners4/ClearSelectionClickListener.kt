/*
 * On click in the homework screen, clears the attachment selection, focuses the UI's focus target
 * and hides the keyboard. Nothing happens when the fragment has no school view.
 */
package app.ui.listeners4

import android.view.View
import app.ui.listeners2.BaseClickListener
import controls.OptionControlsHost
import app.screen.NewHomeworkView as TaskFragment
import views.AttachmentActionHost

class ClearSelectionClickListener(private val fragment: TaskFragment) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(view: View) {
        if (this.fragment.getSchoolView() != null) {
            val attachmentActionHost: AttachmentActionHost? = this.fragment.getUi()
            if (attachmentActionHost != null) {
                attachmentActionHost.setSelection(null)
            }

            // getUi() is read again, this time as OptionControlsHost; a null UI skips the focus
            // change but not the hiding of the keyboard.
            val optionActionManager: OptionControlsHost? = this.fragment.getUi()
            val v: View? = if (optionActionManager == null) null else optionActionManager.getFocusTarget()
            if (v != null) {
                v.requestFocus()
            }
            this.fragment.hideKeyboard()
            return
        }
    }
}
