/*
 * Passes an optional profile as navigation arguments by writing it into a Parcel and reading it
 * back through the nested creator, in the same field order. fromBundle instead pulls the
 * already-built object from the fragment intent found in a navigation bundle.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import featureaccess.FeatureAccessArgs
import uk.co.pelrevan.android.models.Profile

// Navigator arguments
class FeatureAccessArgs3(
    override val dataAccessId: Long,
    val featureAccessProfile: Profile?,
) : FeedItemParcel {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.dataAccessId)
        // A 0 or 1 marker precedes the profile so that null survives the trip; the reader checks
        // the marker before calling Profile.CREATOR.
        if (this.featureAccessProfile == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.featureAccessProfile.writeToParcel(out, flags)
        }
    }

    class FeatureAccessArgsCreator : Parcelable.Creator<FeatureAccessArgs3> {
        override fun createFromParcel(parcel: Parcel): FeatureAccessArgs3 {
            return FeatureAccessArgs3(
                dataAccessId = parcel.readLong(),
                featureAccessProfile = if (parcel.readInt() == 0) null else Profile.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<FeatureAccessArgs3?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeatureAccessArgs3> = FeatureAccessArgsCreator()

        fun fromBundle(bundle: Bundle): FeatureAccessArgs3 {
            return FeatureAccessArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
