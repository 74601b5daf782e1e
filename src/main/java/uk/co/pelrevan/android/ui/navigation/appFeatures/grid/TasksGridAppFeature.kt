/*
 * Describes the tasks tile, whose destination opens the workset screen with class group arguments,
 * the user type and an avatar URL. The profile is optional, so the destination handles its absence
 * and the parcel format marks it with a flag. writeToParcel and TasksGridAppFeatureCreator must
 * agree on the order: the id, a marker and name for the user type, then a marker and the profile.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.grid

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import destinations.Account2 as Destination
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.WorksetFragmentIntent
import app.navigation2.ClassGroupArguments
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.StringIds
import features.AppFeature

@Keep class TasksGridAppFeature(
    private val dataAccessId: Long,
    private val userType: UserType?,
    private val featureAccessProfile: Profile? = null
) : AppFeature {
    override val titleRes = StringIds.tasksTitle

    override val backgroundColorRes = ColorRes2.tasksBackground

    override val iconRes = AppIconRes.tasksIcon

    override val iconStrokeColorRes: Int? = null

    override val iconBackgroundColorRes: Int? = null

    override val destination: Destination
        get() {
            val args = ClassGroupArguments(dataAccessId, featureAccessProfile, 0)
            // This is null when there is no profile, because of the safe call, and the screen then
            // gets no avatar URL.
            val avatarUrl = featureAccessProfile?.userAvatarImageUrl
            return WorksetFragmentIntent(args, userType, avatarUrl)
        }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeLong(dataAccessId)
            // A 0/1 marker precedes each nullable value
            if (userType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(userType.name)
            }
            if (featureAccessProfile == null) {
                writeInt(0)
            } else {
                writeInt(1)
                featureAccessProfile.writeToParcel(this, flags)
            }
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TasksGridAppFeature> = TasksGridAppFeatureCreator()
    }

    class TasksGridAppFeatureCreator : Parcelable.Creator<TasksGridAppFeature> {
        override fun createFromParcel(parcel: Parcel) = TasksGridAppFeature(
            dataAccessId = parcel.readLong(),
            userType = if (parcel.readInt() == 0) {
                null
            } else {
                // A null string throws here on !!, and a name with no matching constant makes
                // valueOf throw IllegalArgumentException.
                UserType.valueOf(parcel.readString()!!)
            },
            featureAccessProfile = if (parcel.readInt() == 0) {
                null
            } else {
                Profile.CREATOR.createFromParcel(parcel)
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<TasksGridAppFeature?>(size)
    }
}
