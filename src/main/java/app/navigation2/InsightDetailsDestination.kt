/*
 * Wraps an insight details fragment intent as a navigation destination that reports the
 * caller-supplied FeedUpdateMode, directions built from the intent, and the insight details
 * fragment id.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.IdRes
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.InsightDetailsFragmentIntent

class InsightDetailsDestination(
    private val fragmentIntent: InsightDetailsFragmentIntent,
    private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode
        get() = navType

    override val account: NavDirections
        get() = MainNavigationDirections.toInsightDetailsFragment(fragmentIntent)

    override val position: Int
        get() = IdRes.insightDetailsFragment

}
