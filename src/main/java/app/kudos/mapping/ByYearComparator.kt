/*
 * Orders class groups by year in natural order, with a null year ahead of others.
 */
package app.kudos.mapping

import uk.co.pelrevan.android.db.entities.ClassGroup

internal class ByYearComparator : Comparator<ClassGroup> {
    override fun compare(first: ClassGroup, second: ClassGroup): Int {
        return compareValues(first.year, second.year)
    }
}
