/*
 * Breaks ties from the wrapped comparator by comparing lowercased visible titles. The titles are
 * always compared in ascending order.
 */
package app.itemlists

import uk.co.pelrevan.android.db.entities.ToDoItem
import java.util.Locale

class TitleTieBreakComparator(private val base: Comparator<Any?>) : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val baseResult = base.compare(lhs, rhs)
        return if (baseResult != 0) baseResult
        else compareValues(
            (lhs as ToDoItem).visibleTitle.lowercase(Locale.US),
            (rhs as ToDoItem).visibleTitle.lowercase(Locale.US)
        )
    }
}
