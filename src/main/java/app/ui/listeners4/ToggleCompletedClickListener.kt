/*
 * On click in the homework screen, sets the toggle label and then flips the repository's completed
 * flag. Nothing runs without a school view.
 */
package app.ui.listeners4

import android.view.View
import android.widget.TextView
import app.ui.listeners2.BaseClickListener
import app.navigation4.StringIds
import app.screen.NewHomeworkView as TaskFragment
import views.AttachmentActionHost

class ToggleCompletedClickListener(private val fragment: TaskFragment) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(view: View) {
        if (this.fragment.getSchoolView() != null) {
            val attachmentActionHost: AttachmentActionHost? = this.fragment.getUi()
            // The label follows the flag as it was before the flip below: a completed task gets
            // the completed label and then becomes not completed, and the reverse.
            if (this.fragment.getReasonsRepository().isCompleted()) {
                if (attachmentActionHost != null) {
                    val toggleCompletedLabel: TextView? = attachmentActionHost.getToggleLabel()
                    if (toggleCompletedLabel != null) {
                        toggleCompletedLabel.setText(StringIds.completedLabel)
                    }
                }
            } else if (attachmentActionHost != null) {
                val completeLabel: TextView? = attachmentActionHost.getToggleLabel()
                if (completeLabel != null) {
                    completeLabel.setText(StringIds.notCompletedLabel)
                }
            }
            // The flag is read again here, so the flip uses the same value that chose the label.
            this.fragment.getReasonsRepository().setCompleted(!this.fragment.getReasonsRepository().isCompleted(), false)
        }
    }
}
