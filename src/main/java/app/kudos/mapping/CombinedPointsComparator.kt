/*
 * Orders students by net points (positive minus negative), highest first, because each total is
 * read from the opposite argument. A student with neither positive nor negative points counts as
 * Int.MIN_VALUE, so nets 3 and -4 both sort ahead of that student.
 */
package app.kudos.mapping

import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent

internal class CombinedPointsComparator : Comparator<KudosClassStudent> {
    override fun compare(first: KudosClassStudent, second: KudosClassStudent): Int {
        val firstTotal = if (second.totalPositivePoints == 0 && second.totalNegativePoints == 0) Int.MIN_VALUE
        else second.totalPositivePoints - second.totalNegativePoints
        val secondTotal = if (first.totalPositivePoints == 0 && first.totalNegativePoints == 0) Int.MIN_VALUE
        else first.totalPositivePoints - first.totalNegativePoints
        return compareValues(firstTotal, secondTotal)
    }
}
