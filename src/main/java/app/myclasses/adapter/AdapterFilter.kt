package app.myclasses.adapter

import adapter2.FilterableAdapter
import android.widget.Filter
import app.myclasses.parcel.FavouriteMyClassItem
import java.util.Locale

/**
 * Filters the my classes list by the search text: a class stays when its name contains the text,
 * ignoring case; an empty text keeps every class.
 */
class AdapterFilter : FilterableAdapter.BaseFilter() {

    override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
        val items = synchronized(emptyLock) {
            if (adapterItems == null) refreshItems()
            ArrayList(adapterItems ?: emptyList())
        }
        val text = constraint?.toString()?.trim()?.lowercase(Locale.US) ?: ""
        val matches = items.filter { item ->
            text.isEmpty() || (item as FavouriteMyClassItem).name?.lowercase(Locale.US)?.contains(text) == true
        }
        return Filter.FilterResults().apply {
            values = ArrayList(matches)
            count = matches.size
        }
    }
}
