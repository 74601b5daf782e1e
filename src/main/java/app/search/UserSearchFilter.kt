/*
 * Runs the background step of an Android Filter over a user list: it copies the adapter's items
 * under emptyLock, then returns either the whole copy or just the users whose forename or surname
 * contains the query.
 */
package app.search

import adapter2.FilterableAdapter
import android.widget.Filter
import java.util.Locale
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.adapters.models.UserAdapterModel

/**
 * Filters a list of [uk.co.pelrevan.android.ui.adapters.models.UserAdapterModel] items
 * by matching the search query against each item's forename or surname
 * (lowercased).
 */
class UserSearchFilter : FilterableAdapter.BaseFilter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()

        // If the items have not been set, initialize them
        var localItems: List<Any>? = adapterItems
        if (localItems == null) {
            synchronized(emptyLock) {
                refreshItems()
            }
        }

        // Filter items based on query keywords
        if (!constraint.isNullOrEmpty()) {
            // Trimming drops leading and trailing spaces and control characters, so a constraint
            // of only spaces becomes an empty query; every name contains the empty string, so
            // every item then matches.
            val query = constraint.toString().lowercase(Locale.US).trim { it <= ' ' }

            synchronized(emptyLock) {
                localItems = ArrayList(adapterItems!!)
            }

            val count = localItems!!.size
            val found = ArrayList<Any>()

            for (i in 0 until count) {
                // Every item must be a UserAdapterModel; a name matches if the query appears
                // anywhere inside it, not only at its start, and a null name counts as empty text.
                val userModel = localItems!![i] as UserAdapterModel
                val user: User = userModel.extract()

                val forename = user.forename?.lowercase(Locale.US) ?: ""
                val surname = user.surname?.lowercase(Locale.US) ?: ""

                if (forename.contains(query) || surname.contains(query)) {
                    found.add(userModel)
                }
            }

            results.values = found
            results.count = found.size

            return results
        }

        // A null or empty constraint returns a fresh copy of all items.
        synchronized(emptyLock) {
            localItems = ArrayList(adapterItems!!)
        }

        results.values = localItems
        results.count = localItems!!.size

        return results
    }
}
