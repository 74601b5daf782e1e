/*
 * Maps a submission-events fragment intent to a navigation destination, sharing the same intent
 * with the superclass and returning the update mode given at construction.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.SubmissionEventsFragmentIntent

class SubmissionEventsDestination(
    private val fragmentIntent: SubmissionEventsFragmentIntent,
    private val navType: FeedUpdateMode,
) : FragmentIntentDestination(fragmentIntent) {
    /**
     * Built on every read from the wrapped intent rather than cached.
     */
    override val account: NavDirections
        get() = MainNavigationDirections.toSubmissionEventsFragment(fragmentIntent)
    override val position: Int
        get() = IdRes.submissionEventsFragment
    override val updateMode: FeedUpdateMode
        get() = navType

}
