/*
 * Holds an immutable dataAccessId and Profile and moves them through a Parcel as a long followed
 * by the profile's own fields. createFromParcel rebuilds the object by reading in that same order.
 */
package app.profiles.parcel

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Profile

class DataAccessProfile(
    val dataAccessId: Long,
    val profile: Profile
) : ProfileBaseArgs() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)
        // Swapping these two writes would require swapping the two reads in createFromParcel, or
        // the id would be read from profile bytes.
        profile.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataAccessProfile> = object : Parcelable.Creator<DataAccessProfile> {
            override fun createFromParcel(parcel: Parcel): DataAccessProfile =
                DataAccessProfile(
                    dataAccessId = parcel.readLong(),
                    profile = Profile.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int): Array<DataAccessProfile?> = arrayOfNulls(size)
        }
    }
}
