/*
 * Parcelable arguments carrying a call-alerts flag and an optional Profile, which may be null.
 */
package app.navigation2

import android.os.Bundle
import kotlinx.parcelize.Parcelize
import app.notifications.NotificationCentreFragmentArgs
import uk.co.pelrevan.android.models.Profile

@Parcelize
class FeatureAccessArgs2(override val dataAccessId: Long,
                         val isCallAlertsEnabled: Boolean,
                         val featureAccessProfile: Profile?) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): FeatureAccessArgs2 {
            // The Bundle is read as the notification centre fragment's generated args, and their
            // fragmentIntent supplies the navigationArguments.
            return NotificationCentreFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
