/*
 * Breaks ties of the wrapped comparator by year, compared as strings, for non-favourites only.
 * Favourites get a null year, so two favourites still tie and fall through to the next comparator.
 */
package app.kudos.mapping

import uk.co.pelrevan.android.db.entities.ClassGroup

internal class FavouriteThenYearComparator(private val comparator: Comparator<ClassGroup>, private val favouriteIds: List<Long?>) : Comparator<ClassGroup> {
    override fun compare(first: ClassGroup, second: ClassGroup): Int {
        var result = comparator.compare(first, second)
        if (result == 0) {
            val firstYear: String? = if (!favouriteIds.contains(first.id)) first.year else null
            val secondYear: String? = if (!favouriteIds.contains(second.id)) second.year else null
            result = compareValues(firstYear, secondYear)
        }
        return result
    }
}
