/*
 * Base for view-type specs that also accept a data-source callback. It reports one view type, 0,
 * for every position. The create without a callback forwards to the callback variant with a null
 * callback, so a subclass overrides only that variant.
 */
package app.adapters.viewtypes

import adapter.ItemFactory
import adapter2.FilterableAdapter
import android.view.View
import ui.viewholders2.ItemViewHolder

abstract class BaseExtendedViewTypeFactory : CallbackViewTypeSpec {
    private val viewTypeCount = 1

    // Creates no holder unless a subclass overrides it.
    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, dataSourceCallback: FilterableAdapter.ItemDataSourceCallback?, vararg factory: ItemFactory?): ItemViewHolder? {
        return null
    }

    override fun getItemViewType(models: List<Any>, position: Int) = 0

    override fun getViewTypeCount() = viewTypeCount

    override fun create(itemView: View, viewType: Int, holderFactory: ItemViewHolder.Factory?, vararg factory: ItemFactory?): ItemViewHolder? {
        // The cast stops the null from binding as a vararg factory, which would resolve back to
        // this overload and recurse.
        return create(itemView, viewType, holderFactory, null as FilterableAdapter.ItemDataSourceCallback?, *factory)
    }
}
