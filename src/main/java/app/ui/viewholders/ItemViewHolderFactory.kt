/*
 * Builds item view holders for a parcelable view type factory, taking the holder's item factories
 * from the vararg list.
 */
package app.ui.viewholders

import adapter.ItemFactory
import android.view.View
import app.adapters.viewtypes.BaseViewTypeFactory
import ui.viewholders.ItemViewHolder as ItemViewHolderWithFactories
import kotlinx.parcelize.Parcelize
import ui.viewholders2.ItemViewHolder

@Parcelize
class ItemViewHolderFactory : BaseViewTypeFactory() {

    override fun create(
        itemView: View,

        viewType: Int,

        holderFactory: ItemViewHolder.Factory?,

        vararg factory: ItemFactory

    ): ItemViewHolder {

        // The first factory, if present, becomes the holder's item factory, and the second, if
        // present, is passed as its third argument. With no factories both are null, and any
        // factory after the second is not passed on.
        val recyclerItemFactory = if (factory.size > 0) factory[0] else null

        return ItemViewHolderWithFactories(

            itemView,

            recyclerItemFactory,

            if (factory.size > 1) factory[1] else null

        )

    }

}
