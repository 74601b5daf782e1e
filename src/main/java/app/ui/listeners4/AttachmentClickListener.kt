/*
 * Adds the attachment given at construction through getReasonsRepository when the view is clicked.
 */
package app.ui.listeners4

import android.view.View
import app.screen.NewHomeworkView
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.db.entities.Attachment

class AttachmentClickListener(
    private val fragment: NewHomeworkView,
    private val attachment: Attachment
) : BaseClickListener(), View.OnClickListener {

    // Handles UI event
    override fun onClick(
        v: View
    ){
        // Nothing is added unless getSchoolView returns non-null; the apply receiver itself is not
        // used inside the block.
        fragment.getSchoolView()?.apply {
            fragment.getReasonsRepository()?.addAttachment(
                attachment
            )
        }
    }
}
