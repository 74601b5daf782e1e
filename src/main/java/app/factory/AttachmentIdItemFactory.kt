/*
 * Wraps each Attachment model in an AttachmentOpenClickListener, which also receives the host
 * fragment and the one attachmentId fixed when this factory is built.
 */
package app.factory

import adapter.ItemAction
import adapter.ItemFactory
import app.ui.listeners2.AttachmentOpenClickListener
import fragmentargs.HostFragment
import uk.co.pelrevan.android.db.entities.Attachment

class AttachmentIdItemFactory(
    private val fragment: HostFragment,
    private val attachmentId: Long
): ItemFactory {

    /**
     * A model that is not an Attachment makes this cast throw ClassCastException.
     */
    override fun create(model: Any): ItemAction  = createItemFor((model as Attachment))

    fun createItemFor(it: Attachment): AttachmentOpenClickListener = AttachmentOpenClickListener(
        fragment,
        attachmentId,
        it
    )
}
