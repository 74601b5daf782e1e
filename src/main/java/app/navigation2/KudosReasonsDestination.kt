/*
 * Wraps a kudos reasons fragment intent as a navigation destination. The intent goes to
 * FragmentIntentDestination and builds the NavDirections, and the update mode is returned
 * unchanged.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.DestinationIds
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.KudosReasonsFragmentIntent

class KudosReasonsDestination(
        private val fragmentIntent: KudosReasonsFragmentIntent,
        private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode get() {
        return navType
    }

    override val account: NavDirections get() {
        return MainNavigationDirections.toKudosReasonsFragment(fragmentIntent)
    }

    /**
     * A fixed id, shared by every instance.
     */
    override val position: Int get() {
        return DestinationIds.idKudosReasons
    }
}
