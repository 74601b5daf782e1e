package app.itemlists

import uk.co.pelrevan.android.db.entities.ToDoItem
import java.util.Locale

/**
 * When base reports equal values, ties fall to the title lowercased with Locale.US, in ascending
 * order.
 */
class TitleTieBreakAltComparator(private val base: Comparator<Any?>) : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val baseResult = base.compare(lhs, rhs)
        // Locale.US lowercasing keeps the tie order the same whatever the device locale.
        return if (baseResult != 0) baseResult
        else compareValues(
            (lhs as ToDoItem).visibleTitle.lowercase(Locale.US),
            (rhs as ToDoItem).visibleTitle.lowercase(Locale.US)
        )
    }
}
