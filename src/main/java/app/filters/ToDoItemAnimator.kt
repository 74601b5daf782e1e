package app.filters

import adapter2.FilterableAdapter
import app.workset.models.ToDoListItemModel

/**
 * Search filter of a to-do list's adapter: keeps the to-do rows whose title contains the query (in
 * any case) and the day headers that still have such a row under them. An empty or missing query
 * shows every row again.
 */
class ToDoItemAnimator : FilterableAdapter.BaseFilter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        if (adapterItems == null) {
            refreshItems()
        }
        val source = synchronized(emptyLock) { ArrayList(adapterItems ?: emptyList()) }
        val query = constraint?.toString()?.trim()?.lowercase()
        val result = ArrayList<Any>()
        if (query.isNullOrEmpty()) {
            result.addAll(source)
        } else {
            var header: Any? = null
            for (row in source) {
                if (row is ToDoListItemModel && row.isHeader) {
                    header = row
                    continue
                }
                val title = (row as? ToDoListItemModel)?.model?.title ?: continue
                if (title.lowercase().contains(query)) {
                    // A header goes in once, before the first row of its day that is kept.
                    header?.let { result.add(it) }
                    header = null
                    result.add(row)
                }
            }
        }
        return FilterResults().also {
            it.values = result
            it.count = result.size
        }
    }
}
