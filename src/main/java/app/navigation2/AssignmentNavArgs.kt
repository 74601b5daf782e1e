/*
 * Parcelable arguments for an assignment screen, recovered from a bundle through the workset
 * details screen's generated fragment args.
 */
package app.navigation2

import android.os.Bundle
import app.screen.DefaultWorksetDetailsContentFragmentArgs
import kotlinx.parcelize.Parcelize

/**
 * Every field but dataAccessId has a default, so callers may pass only the id.
 */
@Parcelize
class AssignmentNavArgs(
        override val dataAccessId: Long,
        val assignmentType: String = "",
        val assignmentId: Long? = 0,
        val todoId: Long = 0,
        val isCompleted: Boolean = false,
        val targetTab: FeedDetailType = FeedDetailType.SUMMARY, // The tab to jump to
) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): AssignmentNavArgs = DefaultWorksetDetailsContentFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
    }
}
