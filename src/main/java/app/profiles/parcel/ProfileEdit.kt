/*
 * Carries a required Profile and parcels it by delegating entirely to the profile's writer.
 * Reading delegates to Profile.CREATOR in the same way, so the layout is exactly Profile's.
 */
package app.profiles.parcel

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Profile

class ProfileEdit(
    val profile: Profile
) : ProfileBaseArgs() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nothing precedes the profile, so the reader must begin at the first profile byte.
        profile.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileEdit> = object : Parcelable.Creator<ProfileEdit> {
            override fun createFromParcel(parcel: Parcel): ProfileEdit =
                ProfileEdit(profile = Profile.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<ProfileEdit?> = arrayOfNulls(size)
        }
    }
}
