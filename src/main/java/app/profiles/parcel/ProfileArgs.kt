/*
 * Wraps a non-null Profile whose parcel form is just the profile's own fields, with no flag or id
 * in front. The creator passes the parcel straight to Profile.CREATOR.
 */
package app.profiles.parcel

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Profile

class ProfileArgs(
    val profile: Profile
) : ProfileBaseArgs() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // No presence marker is written, so this layout depends on profile never being null, which
        // the non-null type guarantees.
        profile.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileArgs> = object : Parcelable.Creator<ProfileArgs> {
            override fun createFromParcel(parcel: Parcel): ProfileArgs =
                ProfileArgs(profile = Profile.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<ProfileArgs?> = arrayOfNulls(size)
        }
    }
}
