/*
 * Parcelable arguments for the insight details screen; insight, submissions and strategy all
 * default to null, so callers may pass only the data access id.
 */
package app.navigation2

import android.os.Bundle
import app.screen.DefaultInsightDetailsFragmentArgs
import kotlinx.parcelize.Parcelize
import uk.co.pelrevan.android.db.entities.Insight
import uk.co.pelrevan.android.db.entities.Submission

@Parcelize
class InsightSubmissionsArgs(override val dataAccessId: Long,
                             val insight: Insight? = null,
                             val submissions: List<Submission>? = null,
                             val strategy: String? = null) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): InsightSubmissionsArgs {
            // Read back through the insight details fragment's generated args and the
            // navigationArguments of their fragmentIntent.
            return DefaultInsightDetailsFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
