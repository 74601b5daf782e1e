/*
 * Holds the arguments for the class groups screen as a Parcelable: an id, an optional profile and
 * an inactive flag. The writer and createFromParcel use the same order. fromBundle takes the
 * instance from the fragmentIntent of the class groups fragment's parsed arguments.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.navigation.args.DefaultClassGroupsFragmentArgs
import uk.co.pelrevan.android.models.Profile

class FeatureAccessArgs(
    override val dataAccessId: Long,
    val featureAccessProfile: Profile?,
    val isInactiveMode: Boolean
) : FeedItemParcel {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeatureAccessArgs> = object : Parcelable.Creator<FeatureAccessArgs> {
            // The int after the id decides the profile: 0 means null, and any other value means a
            // Profile follows and is read inline through Profile.CREATOR.
            override fun createFromParcel(parcel: Parcel): FeatureAccessArgs =
                FeatureAccessArgs(
                    dataAccessId = parcel.readLong(),
                    featureAccessProfile = if (parcel.readInt() == 0) null else Profile.CREATOR.createFromParcel(parcel),
                    isInactiveMode = parcel.readInt() != 0
                )
            override fun newArray(size: Int): Array<FeatureAccessArgs?> = arrayOfNulls(size)
        }
        fun fromBundle(bundle: Bundle): FeatureAccessArgs = DefaultClassGroupsFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)
        // A 0/1 presence flag precedes the optional profile
        if (featureAccessProfile == null) out.writeInt(0) else {
            out.writeInt(1)
            // The profile is written with no type header, so only Profile.CREATOR can read it back
            // at this position.
            featureAccessProfile.writeToParcel(out, flags)
        }
        out.writeInt((if (isInactiveMode) 1 else 0))
    }
}
