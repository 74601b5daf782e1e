/*
 * Wraps a premium subscriptions fragment intent as a navigation destination. The intent goes to
 * FragmentIntentDestination and builds the NavDirections, and the update mode comes back exactly
 * as passed in.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.DestinationIds
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.PremiumSubscriptionsFragmentIntent

class PremiumSubscriptionsDestination(
        private val fragmentIntent: PremiumSubscriptionsFragmentIntent,
        private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode get() {
        return navType
    }

    override val account: NavDirections get() {
        return MainNavigationDirections.toPremiumSubscriptionsFragment(fragmentIntent)
    }

    /**
     * A fixed id, the same for every instance.
     */
    override val position: Int get() {
        return DestinationIds.idPremiumSubscriptions
    }
}
