/*
 * Filters reminder items by whether their message text contains the typed constraint, ignoring
 * case, for a filterable adapter whose item list and lock come from the base filter.
 * performFiltering loads the items on first use and copies them under the lock. It returns the
 * matching items, or a copy of all items when the constraint is null or empty.
 */
package app.search2

import adapter2.FilterableAdapter
import android.widget.Filter
import app.reminders2.ReminderInstanceItem
import java.util.Locale

class MessageFilter : FilterableAdapter.BaseFilter() {
    override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
        val results = Filter.FilterResults()
        // Loads the items when they are still null; the refresh runs under the same lock that
        // guards the copies below.
        if (adapterItems == null) synchronized(emptyLock) { refreshItems() }
        if (constraint != null && !constraint.isEmpty()) {
            // Lower-cases with a fixed US locale and trims spaces and control characters, so a
            // constraint of only spaces becomes "" and every message then contains it.
            val constraintStr = constraint.toString().lowercase(Locale.US).trim { it <= ' ' }
            // Loops over a snapshot taken under the lock, so the lock is not held while matching.
            @Suppress("UNCHECKED_CAST")
            val itemList: List<ReminderInstanceItem> = synchronized(emptyLock) { 
                ArrayList(adapterItems) as List<ReminderInstanceItem>
            }
            val count = itemList.size
            val newValues = ArrayList<ReminderInstanceItem>()
            for (i in 0..count - 1) {
                val item = itemList[i]
                val message = item.message
                val messageStr = message.toString().lowercase(Locale.US)
                // For the constraint "Gym" and the message "Bring gym kit", both sides become
                // lower case and the item is kept.
                if (messageStr.contains(constraintStr)) {
                    newValues.add(item)
                } else {
                    var matched = false
                    // Words of the message, without trailing empty parts
                    val split: Array<String> = Regex(" ").split(message, 0)
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                for (option in split){
                    if (option.lowercase(Locale.US).contains(constraintStr)) {
                        matched = true
                        break
                    }
}
                    if (matched) {
                        newValues.add(item)
                    }
                }
            }
            results.values = newValues
            results.count = newValues.size
        } else {
            // With no constraint, the result is a copy of every item, so the caller never shares
            // the adapter's own list.
            val itemList = synchronized(emptyLock) {
                ArrayList(adapterItems)
            }
            results.values = itemList
            results.count = itemList.size
        }
        return results
    }
}
