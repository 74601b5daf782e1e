/*
 * Parcels a nullable Profile that, unlike a defaulted argument, must be passed explicitly. An int
 * flag of 0 or 1 precedes the profile so the reader knows whether profile data follows.
 */
package app.profiles.parcel

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Profile

class OptionalProfileArgs(
    val profile: Profile?
) : ProfileBaseArgs() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (profile == null) {
            // For a null profile only this int is written. For a non-null profile, writing 1 and
            // then its fields takes the other branch.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            profile.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptionalProfileArgs> = object : Parcelable.Creator<OptionalProfileArgs> {
            override fun createFromParcel(parcel: Parcel): OptionalProfileArgs =
                OptionalProfileArgs(
                    profile = if (parcel.readInt() == 0) null else Profile.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int): Array<OptionalProfileArgs?> = arrayOfNulls(size)
        }
    }
}
