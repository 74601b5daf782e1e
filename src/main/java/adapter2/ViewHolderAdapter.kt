/*
 * Uses the same row-building scheme as the PagingDataAdapter variant, but on the older
 * PagedListAdapter. One layout resource serves every view type, and an optional factory may
 * decline by returning null, leaving BodyViewHolder as the fallback. Only the first ItemFactory
 * reaches either holder, or null when none is set.
 */
package adapter2

import adapter.ItemFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import androidx.paging.PagedListAdapter
import app.adapters.viewtypes.ViewTypeSpec as LegacyViewHolderFactory
import ui.viewholders2.BodyViewHolder
import ui.viewholders2.ItemViewHolder

abstract class ViewHolderAdapter<T : Any> : PagedListAdapter<T, RecyclerView.ViewHolder> {
    private var viewHolderFactory: LegacyViewHolderFactory? = null
    private val layoutRes: Int
    private var items: List<ItemFactory> = emptyList()

    constructor(layoutResourceID: Int, diffCallback: DiffUtil.ItemCallback<T>)
            : super(diffCallback) {
        this.layoutRes = layoutResourceID
    }

    open fun bindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        // getItem returns null for a position not yet loaded when placeholders are enabled, and
        // such rows are left unbound.
        if (item != null) {
            holder.bind(item, position, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(layoutRes, parent, false)
        if (viewHolderFactory != null) {
            val viewHolder = viewHolderFactory!!.create(view, viewType, null, items.firstOrNull())
            if (viewHolder != null) {
                return viewHolder
            }
        }
        return BodyViewHolder(view, items.firstOrNull())
    }

    fun setItems(items: List<ItemFactory>) {
        this.items = items
    }

    fun setViewHolderFactory(viewHolderFactory: LegacyViewHolderFactory?) {
        this.viewHolderFactory = viewHolderFactory
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds for holders made by onCreateViewHolder, which always returns an
        // ItemViewHolder.
        bindViewHolder(holder as ItemViewHolder, position)
    }
}
