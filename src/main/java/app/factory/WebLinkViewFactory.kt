/*
 * Wraps each WebLink model, together with the host fragment, in a WebLinkViewClickListener
 * returned through the ItemFactory interface.
 */
package app.factory

import adapter.ItemAction
import adapter.ItemFactory
import app.ui.listeners2.WebLinkViewClickListener
import fragmentargs.HostFragment
import uk.co.pelrevan.android.db.entities.WebLink

class WebLinkViewFactory(private val fragment: HostFragment): ItemFactory {

    /**
     * Any model that is not a WebLink makes this cast throw ClassCastException.
     */
    override fun create(model: Any): ItemAction  = createItemFor((model as WebLink))

    fun createItemFor(it: WebLink): WebLinkViewClickListener
            = WebLinkViewClickListener(
         fragment,
        it
    )
}
