/*
 * Puts groups whose id is in the favourite list before the rest, because false sorts before true;
 * two favourites, or two non-favourites, compare equal.
 */
package app.kudos.mapping

import uk.co.pelrevan.android.db.entities.ClassGroup

internal class FavouriteFirstComparator(private val favouriteIds: List<Long?>) : Comparator<ClassGroup> {
    override fun compare(first: ClassGroup, second: ClassGroup): Int {
        val firstNotFavourite = !favouriteIds.contains(first.id)
        val secondNotFavourite = !favouriteIds.contains(second.id)
        return compareValues(firstNotFavourite, secondNotFavourite)
    }
}
