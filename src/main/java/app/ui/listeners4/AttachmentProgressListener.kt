/*
 * Extends AttachmentOpenClickListener and passes it the attachment id as dataAccessId; the
 * override of recordAccess makes a recorded access mark that id as selected.
 */
package app.ui.listeners4

import app.ui.listeners2.AttachmentOpenClickListener
import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent
import uk.co.pelrevan.android.db.entities.Attachment

class AttachmentProgressListener(
    private val fragment: WorksetDetailsFragmentComponent,
    attachmentId: Long,
    model: Attachment
) : AttachmentOpenClickListener(
    fragment = fragment,
    dataAccessId = attachmentId,
    model = model
) {

    override fun recordAccess(
        attachmentId: Long
    ){
        // If getReasonsRepository returns null, the id is not stored.
        fragment.getReasonsRepository()
            ?.also { reasons ->
                reasons.setSelectedId(
                    attachmentId
                )
            }
    }
}
