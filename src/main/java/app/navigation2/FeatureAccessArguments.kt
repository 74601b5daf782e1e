/*
 * Parcelable parent-dashboard arguments with an optional profile; fromBundle unwraps them from the
 * fragment intent inside the dashboard's generated args.
 */
package app.navigation2

import android.os.Bundle
import app.screen.DefaultParentDashboardFragmentArgs
import kotlinx.parcelize.Parcelize
import uk.co.pelrevan.android.models.Profile

@Parcelize
class FeatureAccessArguments(
    override val dataAccessId: Long,
    val featureAccessProfile: Profile?,
) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): FeatureAccessArguments {
            return DefaultParentDashboardFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
