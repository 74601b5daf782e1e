/*
 * Defers to the wrapped group comparator and, only on a tie, compares names lowercased in the US
 * locale; a null name sorts ahead of any non-null one.
 */
package app.kudos.mapping

import uk.co.pelrevan.android.db.entities.ClassGroup
import java.util.Locale

internal class ByNameCaseInsensitiveTieComparator(private val comparator: Comparator<ClassGroup>) : Comparator<ClassGroup> {
    override fun compare(first: ClassGroup, second: ClassGroup): Int {
        var result = comparator.compare(first, second)
        if (result == 0) result = compareValues(first.name?.lowercase(Locale.US), second.name?.lowercase(Locale.US))
        return result
    }
}
