/*
 * Feeds Paging-library pages into RecyclerView rows that are all inflated from the single layout
 * resource given to the constructor. onCreateViewHolder asks the optional view holder factory for
 * a holder and falls back to a fixed holder type. Either holder gets only the first ItemFactory
 * set through setItems. onBindViewHolder routes every bind to bindViewHolder, which subclasses can
 * override.
 */
package adapter2

import adapter.ItemFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import androidx.paging.PagingDataAdapter
import app.adapters.viewtypes.ViewTypeSpec as ViewHolderFactory
import ui.viewholders2.BodyViewHolder as FallbackViewHolder
import ui.viewholders2.ItemViewHolder

abstract class AbstractListAdapter<T : Any> : PagingDataAdapter<T, RecyclerView.ViewHolder> {
    private var viewHolderFactory: ViewHolderFactory? = null
    private val layoutRes: Int
    private var items: List<ItemFactory> = emptyList()

    constructor(itemLayoutRes: Int, diffCallback: DiffUtil.ItemCallback<T>) : super(diffCallback) {
        this.layoutRes = itemLayoutRes
    }

    /**
     * Exposes the protected getItem to callers outside the adapter; it returns null for a
     * placeholder position.
     */
    fun getItemAt(position: Int): Any? {
        return super.getItem(position)
    }

    open fun bindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        // Null items are skipped, so the holder keeps its previous content.
        if (item != null) {
            holder.bind(item, position, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(layoutRes, parent, false)
        // The factory and items are read only here, so changing them later affects only holders
        // created afterwards.
        if (viewHolderFactory != null) {
            val viewHolder = viewHolderFactory!!.create(view, viewType, null, items.firstOrNull())
            if (viewHolder != null) {
                return viewHolder
            }
        }
        return FallbackViewHolder(view, items.firstOrNull())
    }

    fun setItems(items: List<ItemFactory>) {
        this.items = items
    }

    fun setViewHolderFactory(viewHolderFactory: ViewHolderFactory?) {
        this.viewHolderFactory = viewHolderFactory
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as ItemViewHolder, position)
    }
}
