/*
 * Home screen arguments: a data-access id, an optional profile and an optional deep-link intent,
 * all parcelled into a fragment intent.
 */
package app.navigation2

import android.os.Bundle
import app.presenter.HomeFragmentArgs
import kotlinx.parcelize.Parcelize
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent

@Parcelize
class JetpackArgs(
    override val dataAccessId: Long,
    val featureAccessProfile: Profile?,
    var deepLinkFragmentIntent: JetpackFragmentIntent? = null
) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): JetpackArgs {
            return HomeFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
