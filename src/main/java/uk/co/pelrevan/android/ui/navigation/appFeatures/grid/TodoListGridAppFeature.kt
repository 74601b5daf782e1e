/*
 * Describes the to-do list tile on the app grid: fixed title, icon and background colour
 * resources, no icon background or stroke colours, and a navigation destination chosen from the
 * user type. A parent gets a dashboard intent built from FeatureAccessArguments, and every other
 * user type, null included, gets a workset intent built from ClassGroupArguments. Both carry the
 * profile avatar URL for the toolbar. The tile also travels as a Parcelable. writeToParcel and the
 * nested creator must agree on one layout: the id as a long, then a 0/1 presence flag and the user
 * type's enum name, then a 0/1 flag and the profile's own parcel data.
 */
package uk.co.pelrevan.android.ui.navigation.appFeatures.grid

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.ClassGroupArguments
import app.navigation2.FeatureAccessArguments
import features.AppFeature
import destinations.Account2
import app.navigation4.AppIconRes
import app.navigation4.ColorRes2
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.ParentDashboardFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetFragmentIntent

@Keep
class TodoListGridAppFeature(
    private val dataAccessId: Long,
    private val userType: UserType?,
    private val featureAccessProfile: Profile? = null
) : AppFeature {

    override val backgroundColorRes: Int? get() = ColorRes2.todoListBackground

    /**
     * Built again on every read, so a changed profile or user type is never cached here.
     */
    override val destination: Account2 get() {
        return if (userType == UserType.PARENT) {
            ParentDashboardFragmentIntent(
                navigationArguments = FeatureAccessArguments(
                    dataAccessId = dataAccessId,
                    featureAccessProfile = featureAccessProfile
                ),
                userType = userType,
                toolbarImageUrl = featureAccessProfile?.userAvatarImageUrl
            )
        } else {
            WorksetFragmentIntent(
                navigationArguments = ClassGroupArguments(
                    dataAccessId = dataAccessId,
                    featureAccessProfile = featureAccessProfile,
                    0
                ),
                userType = userType,
                toolbarImageUrl = featureAccessProfile?.userAvatarImageUrl
            )
        }
    }

    override val titleRes: Int get() = StringIds.todoListTitle

    override fun describeContents(): Int = 0

    override val iconRes: Int get() = AppIconRes.todoListIcon

    override val iconBackgroundColorRes: Int? get() = null

    override val iconStrokeColorRes: Int? get() = null

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)

        // The reader checks this flag before reading any value. A null user type writes only 0,
        // and the reader then skips readString.
        if (userType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Stored by constant name. UserType.valueOf throws on read if the name no longer
            // matches a constant.
            out.writeString(userType.name)
        }

        if (featureAccessProfile == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            featureAccessProfile.writeToParcel(out, flags)
        }
    }

    companion object {
        /**
         * Exposed as a static field so the Android parcel machinery can find the creator on this
         * class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TodoListGridAppFeature> = TodoListGridAppFeatureCreator()
    }

    class TodoListGridAppFeatureCreator : Parcelable.Creator<TodoListGridAppFeature> {

        override fun createFromParcel(parcel: Parcel): TodoListGridAppFeature {
            // Kotlin evaluates call arguments in the order written, so these reads must stay in
            // the same order as the writes in writeToParcel.
            return TodoListGridAppFeature(
                dataAccessId = parcel.readLong(),
                userType = parcel.readInt().takeIf { it != 0 }?.let { UserType.valueOf(parcel.readString()!!) },
                featureAccessProfile = parcel.readInt().takeIf { it != 0 }?.let { Profile.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<TodoListGridAppFeature?> {
            return arrayOfNulls(size)
        }
    }
}
