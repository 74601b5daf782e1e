/*
 * Orders students by total positive points, highest first, because the arguments are compared in
 * reverse.
 */
package app.kudos.mapping

import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent

internal class PositivePointsComparator : Comparator<KudosClassStudent> {
    override fun compare(first: KudosClassStudent, second: KudosClassStudent): Int {
        return compareValues(second.totalPositivePoints, first.totalPositivePoints)
    }
}
