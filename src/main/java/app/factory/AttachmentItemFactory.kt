/*
 * Wraps each Attachment model, together with the host fragment, in an
 * AttachmentVisibilityClickListener returned through the ItemFactory interface.
 */
package app.factory

import adapter.ItemAction
import adapter.ItemFactory
import app.ui.listeners2.AttachmentVisibilityClickListener
import fragmentargs.HostFragment
import uk.co.pelrevan.android.db.entities.Attachment

class AttachmentItemFactory(
    private val fragment: HostFragment
): ItemFactory {

    /**
     * The cast throws ClassCastException for any model that is not an Attachment.
     */
    override fun create(model: Any): ItemAction  = createItemFor((model as Attachment))

    fun createItemFor(it: Attachment): AttachmentVisibilityClickListener
            = AttachmentVisibilityClickListener(
         fragment,
        it
    )
}
