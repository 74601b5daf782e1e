/*
 * Uses base's result whenever it is non-zero. Equal items then fall back to ascending order of
 * their Locale.US-lowercased titles.
 */
package app.itemlists

import uk.co.pelrevan.android.db.entities.ToDoItem
import java.util.Locale

class TitleTieBreakDescAltComparator(private val base: Comparator<Any?>) : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        val baseResult = base.compare(lhs, rhs)
        return if (baseResult != 0) baseResult
        else compareValues(
            (lhs as ToDoItem).visibleTitle.lowercase(Locale.US),
            (rhs as ToDoItem).visibleTitle.lowercase(Locale.US)
        )
    }
}
