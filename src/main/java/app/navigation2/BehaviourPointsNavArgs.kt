/*
 * Parcelable arguments for a kudos student profile, recovered from a bundle through that
 * fragment's generated args.
 */
package app.navigation2

import android.os.Bundle
import app.kudos.args.KudosStudentProfileFragmentArgs
import kotlinx.parcelize.Parcelize
import uk.co.pelrevan.android.db.entities.User

/**
 * No field has a default, so student must still be passed even though it is nullable.
 */
@Parcelize
class BehaviourPointsNavArgs(
        override val dataAccessId: Long,
        val isOnlyPositiveBehaviour: Boolean,
        val isReadOnlyBehaviourPoints: Boolean,
        val classGroupId: Long,
        val student: User?
) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle) = KudosStudentProfileFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
    }
}
