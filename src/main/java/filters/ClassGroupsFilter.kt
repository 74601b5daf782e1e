package filters

import adapter2.FilterableAdapter
import android.content.Context
import app.attendance.ClassListItem
import java.util.Locale

/**
 * Filters the attendance class list by class name: a header stays only while at least one class
 * under it matches, and each match gets the item style of its place in its group.
 */
class ClassGroupsFilter(private val context: Context, private val grouped: Boolean) : FilterableAdapter.BaseFilter() {

    private fun ClassListItem.matchesName(filter: String): Boolean {
        // An empty filter matches every class; otherwise the whole name or one of its words must
        // contain the filter.
        if (filter.isEmpty()) return true
        val name = getName()
        if (name.lowercase(Locale.US).contains(filter)) return true
        return name.split(" ").any { it.lowercase(Locale.US).contains(filter) }
    }

    private fun filterList(unfiltered: List<ClassListItem>, filter: String): ArrayList<ClassListItem> {
        val filtered = ArrayList<ClassListItem>()
        var header: ClassListItem? = null
        for ((i, item) in unfiltered.withIndex()) {
            if (item.shouldUseAsHeader()) {
                header = item
                continue
            }
            if (!item.matchesName(filter)) continue
            // The next class that also matches decides whether this one's group goes on.
            val next = unfiltered.subList(i + 1, unfiltered.size)
                .firstOrNull { !it.shouldUseAsHeader() && it.matchesName(filter) }
            val groupGoesOn = next != null &&
                next.getFilterGroup(context, grouped) == item.getFilterGroup(context, grouped)
            // A header is kept once its first matching class is found.
            val opensGroup = header != null
            if (header != null) {
                filtered.add(header)
                header = null
            }
            item.itemStyle = when {
                opensGroup && groupGoesOn -> ClassListItem.ItemStyle.TOP
                opensGroup -> ClassListItem.ItemStyle.ALL_IN_ONE
                groupGoesOn -> ClassListItem.ItemStyle.MIDDLE
                else -> ClassListItem.ItemStyle.BOTTOM
            }
            filtered.add(item)
        }
        return filtered
    }

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        if (adapterItems == null) {
            refreshItems()
        }
        @Suppress("UNCHECKED_CAST")
        val items = ArrayList(adapterItems as Collection<ClassListItem>)
        val list = filterList(items, constraint?.toString()?.trim()?.lowercase(Locale.US) ?: "")
        return FilterResults().apply {
            values = list
            count = list.size
        }
    }
}
