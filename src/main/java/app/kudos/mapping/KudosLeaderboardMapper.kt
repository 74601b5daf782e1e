/*
 * Builds leaderboard rows for three sort states: 0 ranks by net points, 1 by positive points and 2
 * by negative points, highest first in each case. Sorting uses the matching comparator on a copy
 * of the input. Ranks are dense: tied totals share a position, and the next lower total takes the
 * following one. Each row carries the focus flag, the mode's item style and the repository's
 * display-points setting. Any other sort state yields an empty list.
 */
package app.kudos.mapping

import app.kudos.items.ClassStudentLeaderboardModel
import com.priritec.kudos.ui.fragments.KudosFragmentSecondary
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent

class KudosLeaderboardMapper(private val fragment: KudosFragmentSecondary) : LeaderboardMapper {
    override fun buildLeaderboard(items: List<KudosClassStudent>, sortState: Int, focusedId: Long): List<ClassStudentLeaderboardModel> {
        val result = ArrayList<ClassStudentLeaderboardModel>()
        val students = ArrayList(items)
        if (sortState == 0) {
            // sort combined first
            if (students.size > 1) students.sortWith(CombinedPointsComparator())
            var pointsTotal = 0
            var showTotal = false
            var position = 1
            for (student in students) {
                // Students without positive points get position 0 and never advance the rank,
                // though their net still becomes the total that the next student is compared
                // against.
                val leaderboardPosition: Int
                // only rank students with positive points
                if (student.totalPositivePoints > 0) {
                    // a lower total moves down one position
                    if (student.totalPositivePoints - student.totalNegativePoints < pointsTotal && showTotal) {
                        // With nets 8, 8 and 5, the ranks are 1, 1 and 2, since only the drop to 5
                        // adds one.
                        leaderboardPosition = position + 1
                    } else {
                        // tied totals keep the position
                        leaderboardPosition = position
                        showTotal = true
                    }
                } else {
                    leaderboardPosition = 0
                }
                val studentModel = ClassStudentLeaderboardModel(student)
                if (student.id == focusedId) studentModel.isFocused = true
                studentModel.itemStyle = ClassStudentLeaderboardModel.LeaderboardItemStyle.COMBINED
                studentModel.isDisplayPointsState = fragment.eventsRepository.displayPoints
                studentModel.leaderboardPosition = leaderboardPosition
                result.add(studentModel)
                pointsTotal = student.totalPositivePoints - student.totalNegativePoints
                // Carries the highest rank so far forward, so a 0 from an unranked student never
                // lowers it.
                position = Math.max(leaderboardPosition, position)
            }
        } else if (sortState == 1) {
            // sort positive first
            if (students.size > 1) students.sortWith(PositivePointsComparator())
            var pointsTotal = 0
            var showTotal = false
            var position = 1
            for (student in students) {
                // a lower total moves down one position
                if (showTotal && student.totalPositivePoints < pointsTotal) ++position
                // tied totals keep the position
                else showTotal = true
                val studentModel = ClassStudentLeaderboardModel(student)
                if (student.id == focusedId) studentModel.isFocused = true
                studentModel.itemStyle = ClassStudentLeaderboardModel.LeaderboardItemStyle.POSITIVE
                studentModel.isDisplayPointsState = fragment.eventsRepository.displayPoints
                studentModel.leaderboardPosition = position
                result.add(studentModel)
                pointsTotal = student.totalPositivePoints
            }
        } else if (sortState == 2) {
            // sort negative first
            if (students.size > 1) students.sortWith(NegativePointsComparator())
            var pointsTotal = 0
            var showTotal = false
            var position = 1
            for (student in students) {
                // a lower total moves down one position
                if (showTotal && student.totalNegativePoints < pointsTotal) ++position
                // tied totals keep the position
                else showTotal = true
                val studentModel = ClassStudentLeaderboardModel(student)
                if (student.id == focusedId) studentModel.isFocused = true
                studentModel.itemStyle = ClassStudentLeaderboardModel.LeaderboardItemStyle.NEGATIVE
                studentModel.isDisplayPointsState = fragment.eventsRepository.displayPoints
                studentModel.leaderboardPosition = position
                result.add(studentModel)
                pointsTotal = student.totalNegativePoints
            }
        }
        return result
    }
}
