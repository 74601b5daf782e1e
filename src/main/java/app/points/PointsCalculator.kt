package app.points

/**
 * The points total a student's card shows: where the school shows only positive behaviour to the
 * user, the positive points alone; otherwise the positive points less the negative ones.
 */
class PointsCalculator {

    fun calculate(positivePoints: Int, negativePoints: Int, onlyPositive: Boolean): Int =
        if (onlyPositive) positivePoints else positivePoints - negativePoints
}
