/*
 * Parcelable submission-events arguments restored from the screen's generated args; every field
 * except dataAccessId defaults to 0L, an empty string or null, so callers may set any subset.
 */
package app.navigation2

import android.os.Bundle
import app.screen.DefaultSubmissionEventsFragmentArgs
import kotlinx.parcelize.Parcelize
import uk.co.pelrevan.android.db.entities.Submission

@Parcelize
class SubmissionArguments(
    override val dataAccessId: Long,
    val assignmentId: Long = 0L,
    val assignmentType: String = "",
    val submissionId: Long = 0L,
    val submission: Submission? = null,
) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): SubmissionArguments {
            return DefaultSubmissionEventsFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
