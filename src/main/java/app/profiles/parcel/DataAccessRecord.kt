/*
 * Bundles a read-only dataAccessId with a Profile for Parcel transport. The id is written as a
 * long first and the profile after it, and the creator mirrors that sequence.
 */
package app.profiles.parcel

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Profile

class DataAccessRecord(
    val dataAccessId: Long,
    val profile: Profile
) : ProfileBaseArgs() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)
        // Profile.CREATOR below expects the parcel positioned just past the long, which holds only
        // because the id is always written first.
        profile.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataAccessRecord> = object : Parcelable.Creator<DataAccessRecord> {
            override fun createFromParcel(parcel: Parcel): DataAccessRecord =
                DataAccessRecord(
                    dataAccessId = parcel.readLong(),
                    profile = Profile.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int): Array<DataAccessRecord?> = arrayOfNulls(size)
        }
    }
}
