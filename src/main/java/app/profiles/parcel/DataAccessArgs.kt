/*
 * Pairs a Profile with a numeric dataAccessId so both can travel through a Parcel. writeToParcel
 * writes the id as a long and then hands the same parcel to the profile's own writer. The creator
 * reads them back in that order.
 */
package app.profiles.parcel

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Profile

class DataAccessArgs(
    var dataAccessId: Long = 0L,
    val profile: Profile
) : ProfileBaseArgs() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)
        // The profile's bytes follow the eight-byte id, so readLong must run before
        // Profile.CREATOR when reading.
        profile.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataAccessArgs> = object : Parcelable.Creator<DataAccessArgs> {
            override fun createFromParcel(parcel: Parcel): DataAccessArgs =
                DataAccessArgs(
                    dataAccessId = parcel.readLong(),
                    profile = Profile.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int): Array<DataAccessArgs?> = arrayOfNulls(size)
        }
    }
}
