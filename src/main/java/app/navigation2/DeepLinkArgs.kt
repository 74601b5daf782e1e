/*
 * Parcelable arguments for the deep-link fragment; the target FragmentIntent is mutable and
 * defaults to null, so it can be set after construction.
 */
package app.navigation2

import android.os.Bundle
import deeplink.DeepLinkFragmentArgs
import kotlinx.parcelize.Parcelize
import uk.co.pelrevan.android.ui.fragments.intents.FragmentIntent

@Parcelize
class DeepLinkArgs(override val dataAccessId: Long, var deepLinkFragmentIntent: FragmentIntent? = null) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): DeepLinkArgs {
            // Unpacks through the deep-link fragment's generated args and the navigationArguments
            // of their fragmentIntent.
            return DeepLinkFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }

}
