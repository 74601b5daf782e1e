/*
 * Starts an AttachmentLoadTask for the tapped button, sending a fresh Attachment built from the
 * row's model with its isForLoggedInOnly flag flipped, along with the callback set through
 * setProgressListener.
 */
package app.ui.listeners2

import android.view.View
import android.widget.ImageButton
import app.attachment.AttachmentLoadTask
import fragmentargs.HostFragment
import ui.viewholders2.AttachmentViewHolder.AttachmentCallback
import uk.co.pelrevan.android.db.entities.Attachment

/**
 * Data Access item on click event
 */
class AttachmentVisibilityClickListener constructor(
    private val fragment: HostFragment,
    private val model: Attachment
) : BaseClickListener(), View.OnClickListener {

    private var callback: AttachmentCallback? = null

    /**
     * Update callback
     */
    fun setProgressListener(callback: AttachmentCallback?) {
        this.callback = callback
    }

    override fun onClick(v: View) {
        fragment.getSchoolView()?.let {
            // The view must be an ImageButton, or this cast throws.
            AttachmentLoadTask(v as ImageButton, callback).apply {
                setItem(Attachment().apply {
                    id = model.id
                    consume(model)
                    // Inside this apply the flag belongs to the new Attachment, so it flips
                    // whatever value consume left there.
                    isForLoggedInOnly = isForLoggedInOnly.not()
                })
                execute()
            }
        }
    }
}
