/*
 * Moves an optional Profile, null by default, through a Parcel as an int marker followed by the
 * profile's fields when present.
 */
package app.profiles.parcel

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Profile

class OptionalProfileDetailArgs(
    val profile: Profile? = null
) : ProfileBaseArgs() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Example: a non-null profile produces the int 1 and then its own fields. A null one
        // produces only 0, so the two cases differ in length.
        if (profile == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            profile.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptionalProfileDetailArgs> = object : Parcelable.Creator<OptionalProfileDetailArgs> {
            override fun createFromParcel(parcel: Parcel): OptionalProfileDetailArgs =
                OptionalProfileDetailArgs(
                    profile = if (parcel.readInt() == 0) null else Profile.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int): Array<OptionalProfileDetailArgs?> = arrayOfNulls(size)
        }
    }
}
