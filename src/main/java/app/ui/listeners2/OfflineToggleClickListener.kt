/*
 * Starts an AttachmentCreateAction on the parent of the tapped view with the attachment and the
 * held callback. This happens only when the attachment is marked offline and the fragment has a
 * school view.
 */
package app.ui.listeners2

import android.view.View
import app.attachment.AttachmentCreateAction
import fragmentargs.HostFragment
import ui.viewholders2.AttachmentViewHolder.AttachmentCallback
import uk.co.pelrevan.android.db.entities.Attachment

/**
 * Attachment item on click event
 */
class OfflineToggleClickListener constructor(
    private val mFragment: HostFragment,
    private val mModel: Attachment
) : BaseClickListener(), View.OnClickListener {

    private var callback: AttachmentCallback? = null

    override fun onClick(view: View?) {
        mFragment.getSchoolView()?.let {
            if (mModel.isOffline) {
                // view must be non-null and have a View parent, or this cast throws.
                AttachmentCreateAction(view?.parent as View, callback).apply {
                    setAttachment(mModel)
                    execute()
                }
            }
        }
    }
}
