/*
 * Carries a data-access id and a student id as parcelable navigation arguments. The two longs are
 * written and read in one fixed order, and fromBundle takes the instance out of the kudos points
 * breakdown fragment's arguments.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.kudos.args.DefaultKudosPointsBreakdownFragmentArgs

class StudentArgs(
        override val dataAccessId: Long,
        val studentId: Long
) : FeedItemParcel, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentArgs> = object : Parcelable.Creator<StudentArgs> {
            override fun createFromParcel(source: Parcel): StudentArgs {
                // Left-to-right evaluation makes the first long dataAccessId and the second
                // studentId, which matches the write order.
                return StudentArgs(source.readLong(), source.readLong())
            }

            override fun newArray(size: Int): Array<StudentArgs?> {
                return arrayOfNulls(size)
            }
        }

        fun fromBundle(bundle: Bundle): StudentArgs {
            return DefaultKudosPointsBreakdownFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dataAccessId)
        dest.writeLong(studentId)
    }
}
