/*
 * Wraps each UserAdapterModel, together with the host fragment, in an
 * AttachmentSelectClickListener returned through the ItemFactory interface.
 */
package app.factory

import adapter.ItemAction
import adapter.ItemFactory
import app.ui.listeners2.AttachmentSelectClickListener
import fragmentargs.HostFragment
import uk.co.pelrevan.android.ui.adapters.models.UserAdapterModel

class DetailItemFactory(
    private val fragment: HostFragment
): ItemFactory {

    /**
     * Any model that is not a UserAdapterModel makes this cast throw ClassCastException.
     */
    override fun create(model: Any): ItemAction  = createItemFor((model as UserAdapterModel))

    fun createItemFor(it: UserAdapterModel): AttachmentSelectClickListener = AttachmentSelectClickListener(fragment, it)
}
