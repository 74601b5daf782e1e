/*
 * Wraps each Attachment model, together with the host fragment, in an OfflineToggleClickListener
 * returned through the ItemFactory interface.
 */
package app.factory

import adapter.ItemAction
import adapter.ItemFactory
import app.ui.listeners2.OfflineToggleClickListener
import fragmentargs.HostFragment
import uk.co.pelrevan.android.db.entities.Attachment

class AttachmentViewFactory(private val fragment: HostFragment): ItemFactory {

    /**
     * A model of any other type makes this cast throw ClassCastException.
     */
    override fun create(model: Any): ItemAction  = createItemFor((model as Attachment))

    fun createItemFor(it: Attachment): OfflineToggleClickListener
            = OfflineToggleClickListener(
         fragment,
        it
    )
}
