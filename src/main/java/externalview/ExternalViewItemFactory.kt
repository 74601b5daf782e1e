/*
 * Builds click actions for external view options, each bound to the same host fragment.
 */
package externalview

import adapter.ItemAction
import adapter.ItemFactory
import app.external.ExternalViewClickListener
import fragmentargs.HostFragment
import uk.co.pelrevan.android.models.ExternalViewOption

class ExternalViewItemFactory (private val mFragment: HostFragment) : ItemFactory {

    /**
     * Unchecked cast: a model of any other type throws ClassCastException.
     */
    override fun create(model: Any): ItemAction = createItem(model as ExternalViewOption)

    fun createItem (model: ExternalViewOption): ExternalViewClickListener
        = ExternalViewClickListener(mFragment, model)

}
