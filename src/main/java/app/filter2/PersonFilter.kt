package app.filter2

import adapter2.FilterableAdapter
import app.kudos.items.ClassStudentLeaderboardModel
import java.util.Locale

/**
 * Filters leaderboard rows by the student's forename or surname, or any word of them, with the
 * trimmed, lowercased query; an empty query keeps every row.
 */
class PersonFilter : FilterableAdapter.BaseFilter() {

    private fun String?.matches(filter: String): Boolean {
        if (this == null) return false
        val name = lowercase(Locale.US)
        return filter.isEmpty() || name.contains(filter) ||
            name.split(" ").any { it.isNotEmpty() && it.contains(filter) }
    }

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val result = FilterResults()
        if (adapterItems == null) {
            synchronized(emptyLock) { refreshItems() }
        }
        val filter = constraint?.toString()?.lowercase(Locale.US)?.trim().orEmpty()
        val list = synchronized(emptyLock) { ArrayList(adapterItems.orEmpty()) }
        val filtered = list.filterIsInstance<ClassStudentLeaderboardModel>()
            .filter { it.getForename().matches(filter) || it.getSurname().matches(filter) }
        result.values = ArrayList<Any>(filtered)
        result.count = filtered.size
        return result
    }
}
