/*
 * Carries a data-access id, a user type, a school id and an optional avatar URL as parcelable
 * navigation arguments. fromBundle takes the instance out of the timetables fragment's arguments.
 * The last three fields are var, so a parcel holds their values at the moment writeToParcel runs.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import timetables.DefaultTimetablesFragmentArgs

class UserArgs(
        override val dataAccessId: Long,
        var userType: String,
        var schoolId: Long,
        var avatarUrl: String?
) : FeedItemParcel, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserArgs> = object : Parcelable.Creator<UserArgs> {
            override fun createFromParcel(source: Parcel): UserArgs {
                // The read order is long, string, long, string, matching the write order. The !!
                // expects a non-null userType, which writeToParcel supplies because the field is a
                // non-null String. avatarUrl may come back null.
                return UserArgs(source.readLong(), source.readString()!!, source.readLong(), source.readString())
            }

            override fun newArray(size: Int): Array<UserArgs?> {
                return arrayOfNulls(size)
            }
        }

        fun fromBundle(bundle: Bundle): UserArgs {
            return DefaultTimetablesFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dataAccessId)
        dest.writeString(userType)
        dest.writeLong(schoolId)
        dest.writeString(avatarUrl)
    }

}
