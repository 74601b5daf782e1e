package app.kudos.mapping

import app.kudos.items.ClassStudentLeaderboardModel
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent

/**
 * Ranks students into leaderboard rows for one tab (sortState) with the focused student marked.
 */
interface LeaderboardMapper {
    fun buildLeaderboard(items: List<KudosClassStudent>, sortState: Int, focusedId: Long): List<ClassStudentLeaderboardModel>
}
