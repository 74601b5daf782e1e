/*
 * Turns a document details fragment intent into a navigation destination. The intent goes to
 * FragmentIntentDestination and builds the NavDirections, while the update mode is returned
 * unchanged.
 */
package app.navigation2

import androidx.navigation.NavDirections
import app.navigation4.DestinationIds
import app.navigation4.MainNavigationDirections
import uk.co.pelrevan.android.ui.fragments.intents.DocumentDetailsFragmentIntent

class DocumentDetailsDestination(
        private val fragmentIntent: DocumentDetailsFragmentIntent,
        private val navType: FeedUpdateMode
) : FragmentIntentDestination(fragmentIntent) {

    override val updateMode: FeedUpdateMode get() {
        return navType
    }

    override val account: NavDirections get() {
        return MainNavigationDirections.toDocumentDetailsFragment(fragmentIntent)
    }

    /**
     * A fixed id from DestinationIds, the same for every instance.
     */
    override val position: Int get() {
        return DestinationIds.idDocumentDetails
    }
}
