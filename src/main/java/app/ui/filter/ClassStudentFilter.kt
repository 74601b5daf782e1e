/*
 * Filters FavouriteMyClassItem entries by name for a FilterableAdapter. The first run loads the
 * items. Each run copies the shared list while holding emptyLock, so the matching loop works on
 * its own snapshot without holding the lock. An empty or null constraint returns every item.
 * Otherwise the constraint is lower-cased and trimmed, and an item is kept when its lower-cased
 * name contains it anywhere, not only at the start.
 */
package app.ui.filter

import android.widget.Filter
import adapter2.FilterableAdapter
import app.myclasses.parcel.FavouriteMyClassItem
import java.util.ArrayList
import java.util.Locale

class ClassStudentFilter : FilterableAdapter.BaseFilter() {
    override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
        val results = Filter.FilterResults()

        // The items are loaded the first time a filter runs
        if (adapterItems == null) {
            synchronized(emptyLock) { refreshItems() }
        }
        if (constraint.isNullOrEmpty()) {
            val list: ArrayList<FavouriteMyClassItem?>
            // The copy is taken even when nothing is filtered, so the results never share the
            // adapter's own list.
            synchronized(emptyLock) { list = ArrayList(adapterItems as Collection<FavouriteMyClassItem?>) }
            results.values = list
            results.count = list.size
            return results
        } else {

            // Locale.US keeps case folding the same on every device locale, and the trim drops
            // spaces and control characters at both ends. For example, " Ann " becomes "ann" and
            // matches "Joanne Smith". A constraint made only of spaces is not empty, so it reaches
            // this branch as "" and matches every item that has a name.
            val prefix = constraint.toString().lowercase(Locale.US).trim { it <= ' ' }

            val list: ArrayList<FavouriteMyClassItem>
            synchronized(emptyLock) { list = ArrayList(adapterItems as Collection<FavouriteMyClassItem>) }

            val count = list.size
            val newValues = ArrayList<FavouriteMyClassItem>()

            for (i in 0 until count) {
                val value = list[i]
                val valueText = value.name
                // Items with a null name are never included while a non-empty constraint is
                // applied.
                if (valueText == null) {
                    continue
                }
                // First match against the whole, non-splitted value, then against each word
                val isMatch = valueText.lowercase(Locale.US)
                    .contains(prefix) ||
                        valueText
                            .split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                            .any { word ->
                                word.lowercase(Locale.US)
                                    .contains(prefix)
                            }
                if (isMatch) {
                    newValues.add(value)
                }
            }

            results.values = newValues
            results.count = newValues.size

            return results
        }
    }
}
