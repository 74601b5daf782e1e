/*
 * Parcelable arguments with a data-access id and an optional profile, recovered from the kudos
 * classes fragment's bundle.
 */
package app.navigation2

import android.os.Bundle
import app.kudos.args.DefaultKudosClassesFragmentArgs
import kotlinx.parcelize.Parcelize
import uk.co.pelrevan.android.models.Profile

@Parcelize
class ProfileArgs(
    override val dataAccessId: Long,
    val featureAccessProfile: Profile?
) : FeedItemParcel {
    companion object {
        /**
         * Works only on bundles built for that kudos classes fragment.
         */
        fun fromBundle(bundle: Bundle): ProfileArgs {
            return DefaultKudosClassesFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
