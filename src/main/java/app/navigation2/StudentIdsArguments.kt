/*
 * Parcelable kudos-leaderboard arguments: a focus student and a list of student ids, restored by
 * unwrapping the fragment intent in the leaderboard's generated args.
 */
package app.navigation2

import android.os.Bundle
import app.kudos.args.DefaultKudosLeaderboardFragmentArgs
import kotlinx.parcelize.Parcelize

@Parcelize
class StudentIdsArguments(
    override val dataAccessId: Long,
    val focusStudentId: Long,
    val studentIds: List<Long>,
) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): StudentIdsArguments {
            return DefaultKudosLeaderboardFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
