/*
 * Carries a Profile that may be null, defaulting to null, and parcels it behind an int presence
 * flag.
 */
package app.profiles.parcel

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Profile

class NullableProfileArgs(
    val profile: Profile? = null
) : ProfileBaseArgs() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (profile == null) {
            // With a null profile the parcel holds just this 0, and createFromParcel returns a
            // null profile without calling Profile.CREATOR.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            profile.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NullableProfileArgs> = object : Parcelable.Creator<NullableProfileArgs> {
            override fun createFromParcel(parcel: Parcel): NullableProfileArgs =
                NullableProfileArgs(
                    profile = if (parcel.readInt() == 0) null else Profile.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int): Array<NullableProfileArgs?> = arrayOfNulls(size)
        }
    }
}
