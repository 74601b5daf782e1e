/*
 * Sorts the DiscussionItems by creation date and drops other items. One pass adds a header row
 * each time the calendar day changes from the previous item.
 */
package app.itemlists

import app.workset.models.DiscussionListItem
import com.priritec.workset.ui.fragments.DiscussionFragmentComponent
import com.priritec.workset.ui.fragments.models.data.DiscussionItem
import java.text.DateFormat
import java.util.Calendar

/**
 * The discussion's rows: its comments oldest first, each day's comments after a header row with
 * that day's date.
 */
class DiscussionDateGrouper(private val fragment: DiscussionFragmentComponent) : DiscussionListContract {

    override fun mapItems(items: List<Any>): List<Any> {
        val rows = ArrayList<Any>()
        // Headers use the default locale's medium date style.
        val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
        var day: Int? = null
        for (item in items.filterIsInstance<DiscussionItem>().sortedBy { it.createdAtDate }) {
            val calendar = Calendar.getInstance().apply { time = item.createdAtDate }
            // Day key: year times 1000 plus day of year. Day 62 of year Y gives Y*1000+62, and
            // since day of year is at most 366, two different days never share a key.
            val itemDay = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
            if (itemDay != day) {
                rows.add(DiscussionListItem(format.format(item.createdAtDate)))
                day = itemDay
            }
            rows.add(DiscussionListItem(item))
        }
        return rows
    }
}
