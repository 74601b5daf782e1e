/*
 * Wraps one non-null Profile for Parcel transfer. writeToParcel and createFromParcel simply defer
 * to Profile's own writer and creator, adding nothing of their own.
 */
package app.profiles.parcel

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Profile

class ProfileSelection(
    val profile: Profile
) : ProfileBaseArgs() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The bytes here match a ProfileArgs or ProfileEdit parcel, so only the creator used tells
        // them apart.
        profile.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileSelection> = object : Parcelable.Creator<ProfileSelection> {
            override fun createFromParcel(parcel: Parcel): ProfileSelection =
                ProfileSelection(profile = Profile.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<ProfileSelection?> = arrayOfNulls(size)
        }
    }
}
