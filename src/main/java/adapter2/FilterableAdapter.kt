/*
 * Shows a list of arbitrary objects in a RecyclerView and lets it be filtered by text, inserted
 * into, removed from and selected in. It keeps two lists under one lock: items is what the adapter
 * displays, and filteredItems is created as a copy of items on the first filtering and then serves
 * as the source every later filter searches. Filtering reads that source and publishes its result
 * into items, so positions and counts always refer to the rows shown. Holders come from an
 * optional view type provider and are bound with the current choice mode, which receives click and
 * selection events.
 */
package adapter2

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import adapter.ItemFactory
import app.adapters.viewtypes.ViewTypeSpec as ViewHolderFactory
import app.ui.listener.AdapterClickListener
import app.ui.listener.ChoiceMode
import androidx.recyclerview.widget.RecyclerView
import ui.viewholders2.BodyViewHolder
import ui.viewholders2.ItemViewHolder
import app.navigation4.IdRes
import java.util.ArrayList
import java.util.Locale

open class FilterableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, Filterable {

    private var itemFilter: Filter? = null
    private var choiceMode: ChoiceMode
    private var cachedPosition = -1
    private var context: Context? = null
    private var filteredItems: ArrayList<Any>? = null
    private val handler: Handler
    /**
     * The displayed rows; getItem, getItemCount and getItemViewType all read this list, and
     * publishing a filter result replaces it.
     */
    private var items: MutableList<Any> = ArrayList()
    private var layoutIds: IntArray? = null
    private var layoutInflater: LayoutInflater? = null
    private var layoutRes = -1
    /**
     * Guards both lists, because filtering reads them off the UI thread while the mutators write
     * them.
     */
    private val lock = Any()
    private var viewTypeProvider: ViewHolderFactory? = null

    private var holderFactory: ItemViewHolder.Factory? = null
    private var itemModels: List<ItemFactory?>? = null

    /**
     * Uses one layout for every row; the choice mode is created around this adapter before any
     * binding can happen.
     */
    constructor(context: Context, layoutRes: Int, objects: List<Any>) {
        choiceMode = AdapterClickListener(this)
        // A no-argument Handler posts to the looper of the thread that builds the adapter, which
        // is where delayed change notices run.
        handler = Handler()

        initWithLayout(context, layoutRes, objects)
    }

    constructor(context: Context?, resources: IntArray, objects: List<Any>) {
        choiceMode = AdapterClickListener(this)
        handler = Handler()

        initWithLayouts(context, resources, objects)
    }

    /**
     * Passes the choice mode into each bind, so replacing the mode changes how rows behave once
     * they are bound again.
     */
    open fun bindHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position), position, choiceMode)
    }

    private fun clearFrameChildren(recyclerView: RecyclerView) {
        val parent = recyclerView.parent as? ViewGroup
        if (parent is FrameLayout) {
            if (parent.id == IdRes.listContainer) {
                // Keep only the first child of the container, removing from the end
                var index = parent.childCount - 1
                while (index > 0) {
                    parent.removeViewAt(index)
                    index -= 1
                }
            }
        }
        // Runs on every detach, so the cached position is reset even when the parent is not the
        // list container.
        cachedPosition = -1
    }

    private fun createHolder(parent: ViewGroup, layoutId: Int, viewType: Int): ItemViewHolder {
        val inflater = layoutInflater
        // With no inflater, for example a null context, an empty View stands in for the inflated
        // layout.
        val view = inflater?.inflate(layoutId, parent, false) ?: View(context)
        // Falls back to a plain body holder when no provider is set or it creates none
        return viewTypeProvider?.let { provider ->
            provider.create(view, viewType, holderFactory, *(itemModels?.toTypedArray<ItemFactory?>() ?: arrayOf()))
        } ?: BodyViewHolder(view, itemModels?.firstOrNull())
    }

    /**
     * Appends to the filter source, when one exists, as well as to the displayed rows.
     */
    fun addAllItems(collection: Collection<Any>) {
        synchronized(lock) {
            val filtered = filteredItems
            if (filtered != null) {
                filtered.addAll(collection)
            }
            this.items.addAll(collection)
        }
        // The inserted range is taken from the end: with 3 rows and 2 new objects the size becomes
        // 5, so rows 3 and 4 are reported.
        notifyItemRangeInserted(this.items.size - collection.size, collection.size)
    }

    fun clearChoices() {
        choiceMode.onDismiss()
    }

    fun clearItems() {
        synchronized(lock) {
            val filtered = filteredItems
            if (filtered != null) {
                filtered.clear()
            }
            items.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * Creates the default text filter on first use and caches it; a filter installed through
     * setItemFilter is returned instead.
     */
    override fun getFilter(): Filter {
        val existingFilter = itemFilter
        if (existingFilter != null) {
            return existingFilter
        }
        return ItemFilter().apply { itemFilter = this }
    }

    fun getChoiceMode(): ChoiceMode = choiceMode

    fun getItem(position: Int): Any = items[position]

    override fun getItemCount(): Int = items.size

    /**
     * Returns -1 when no provider is set, which onCreateViewHolder then resolves to layoutRes.
     */
    override fun getItemViewType(position: Int): Int = viewTypeProvider?.getItemViewType(items, position) ?: -1

    /**
     * The same index is used for both lists, so it must be valid for the filter source as well as
     * the displayed rows.
     */
    fun insertItem(`object`: Any, position: Int) {
        synchronized(lock) {
            val filtered = filteredItems
            if (filtered != null) {
                filtered.add(position, `object`)
            }
            items.add(position, `object`)
        }
        notifyItemInserted(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders come only from onCreateViewHolder, so the cast always receives an
        // ItemViewHolder.
        bindHolder(holder as ItemViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val viewTypeProvider = viewTypeProvider
        val layoutResId = when {
            // A provider that reports a single view type always gets view type 0 and the single
            // layout.
            viewTypeProvider != null && viewTypeProvider.viewTypeCount == 1 -> 0 to layoutRes
            else -> {
                // A viewType outside layoutIds, or no layoutIds at all, yields layoutRes.
                val id = layoutIds?.getOrNull(viewType) ?: layoutRes
                // For example, with layoutIds [a, b], view type 1 inflates b, while -1 falls back
                // to layoutRes.
                viewType to id
            }
        }
        return createHolder(parent, layoutResId.second, layoutResId.first)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        clearFrameChildren(recyclerView)
    }

    /**
     * The index is read before removal, and List.remove drops the first equal element, so the
     * reported position is the one that vanished.
     */
    fun removeItem(`object`: Any) {
        var position: Int
        synchronized(lock) {
            filteredItems?.remove(`object`)
            position = items.indexOf(`object`)
            items.remove(`object`)
        }
        if (position != -1) {
            notifyItemRemoved(position)
        }
    }

    fun notifyItemChangedDelayed(position: Int) {
        // Defers the change notice by 100 ms on the handler's thread; the position is not checked
        // again when the notice runs.
        handler.postDelayed({ notifyItemChanged(position) }, 100)
    }

    fun selectItem(`object`: Any) {
        val position: Int
        synchronized(lock) {
            // Searches the displayed list, so the position matches the row shown.
            position = items.indexOf(`object`)
        }
        if (position != -1) {
            // Forwards the displayed position to the choice mode; an object that is not shown is
            // ignored.
            choiceMode.onRemoved(position)
        }
    }

    fun setChoiceMode(choiceMode: ChoiceMode) {
        this.choiceMode = choiceMode
        // Rebinds every row so each holder receives the new mode.
        this.notifyDataSetChanged()
    }

    fun setItemFilter(filter: BaseFilter) {
        filter.setAdapter(this)
        // Replaces any cached default filter, so getFilter returns this one from now on.
        itemFilter = filter
    }

    fun setItemModels(itemModels: List<ItemFactory?>?) {
        this.itemModels = itemModels
    }

    fun setViewHolderFactory(viewFactory: ItemViewHolder.Factory?) {
        this.holderFactory = viewFactory
    }

    fun setViewTypeProvider(provider: ViewHolderFactory?) {
        viewTypeProvider = provider
    }

    private fun initWithLayout(context: Context?, layoutRes: Int, items: List<Any>) {
        this.context = context
        // Reads the inflater from the context's system services; with a null context the inflater
        // stays null.
        layoutInflater = context?.getSystemService("layout_inflater") as? LayoutInflater
        this.layoutRes = layoutRes
        this.items = ArrayList(items)
    }

    private fun initWithLayouts(context: Context?, layoutRes: IntArray, items: List<Any>) {
        this.context = context
        layoutInflater = context?.getSystemService("layout_inflater") as? LayoutInflater
        layoutIds = layoutRes
        this.items = ArrayList(items)
        // The model list starts empty here, so until setItemModels is called a fallback holder
        // receives no model.
        itemModels = ArrayList()
    }

    private inner class ItemFilter : Filter() {
        /**
         * Android calls this on a worker thread, which is why every read of the shared lists
         * copies them under the lock.
         */
        override fun performFiltering(prefix: CharSequence): FilterResults {
            val results = FilterResults()
            if (filteredItems == null) {
                synchronized(lock) {
                    filteredItems = ArrayList(items)
                }
            }
            // An empty constraint returns a copy of the whole source, restoring every row.
            if (prefix.isEmpty()) {
                val values = synchronized(lock) {
                    ArrayList(filteredItems ?: emptyList())
                }
                results.values = values
                results.count = values.size
                return results
            }
            val lowerCaseConstraint = prefix.toString().lowercase(Locale.getDefault())
            val filteredValues = synchronized(lock) {
                ArrayList(filteredItems ?: emptyList())
            }
            val filteredValuesLength = filteredValues.size
            val result = ArrayList<Any>()
            for (index in 0 until filteredValuesLength) {
                val currentObject = filteredValues[index]
                // Matching is case-insensitive on toString(): "ap" matches an item whose text is
                // "Red Apple".
                val currentValueLowerCase = currentObject.toString().lowercase(Locale.getDefault())
                if (!currentValueLowerCase.contains(lowerCaseConstraint)) {
                    // No match on the whole text, so try each space-separated word
                    val filterStringWords = currentValueLowerCase.split(" ".toRegex())
                    val filterWordsArray = filterStringWords.dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (word in filterWordsArray) {
                        if (word.contains(lowerCaseConstraint)) {
                            result.add(currentObject)
                            break
                        }
                    }
                } else {
                    result.add(currentObject)
                }
            }
            results.values = result
            results.count = result.size
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            (results.values as? MutableList<Any>)?.let {
                // Only the displayed rows are replaced; the source list stays whole, so the next
                // constraint searches everything again.
                items = it
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Base for custom filters: after setAdapter it reads the adapter's source list, can reset that
     * list, and publishes results into the displayed rows.
     */
    abstract class BaseFilter : Filter() {
        private var adapter: FilterableAdapter? = null
        private val emptyObject = Any()

        protected val adapterItems: List<Any>? get() = adapter?.filteredItems

        fun setAdapter(adapter: FilterableAdapter) {
            this.adapter = adapter
        }

        protected fun refreshItems() {
            val currentAdapter = this.adapter
            if (currentAdapter != null) {
                // Makes the currently displayed rows the new source, so later filtering only
                // searches within them.
                currentAdapter.filteredItems = ArrayList(this.adapter?.items ?: emptyList())
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            val values = results.values as? MutableList<Any>
            if (values != null) {
                adapter?.items = values
            }
            adapter?.notifyDataSetChanged()
        }

        /**
         * Subclasses synchronize on this so they share the adapter's lock; with no adapter set, a
         * private object is returned.
         */
        protected val emptyLock: Any
            get() {
                val currentAdapter = this.adapter
                return if (currentAdapter != null) {
                    currentAdapter.lock
                } else {
                    emptyObject
                }
            }
    }

    companion object

    interface ItemDataSourceCallback {}
}
