/*
 * Carries a data-access id and three flags for hiding marks as parcelable navigation arguments.
 * Each flag is written as a 1 or 0 int after the id, in a fixed order that the reader repeats.
 * fromBundle takes the instance out through MarksArgsParsers.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.attendance.MarksArgsParsers

class MarksVisibilityArgs2(
        override val dataAccessId: Long,
        val isLessonMarksHidden: Boolean,
        val isSessionMarksHidden: Boolean,
        val isSchoolMis: Boolean
) : FeedItemParcel, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarksVisibilityArgs2> = object : Parcelable.Creator<MarksVisibilityArgs2> {
            override fun createFromParcel(source: Parcel): MarksVisibilityArgs2 {
                // Arguments are evaluated left to right, so the three ints map in order to
                // lesson-hidden, session-hidden and school-MIS. Each one is true when nonzero, so
                // a written 1, 0, 1 reads back as true, false, true.
                return MarksVisibilityArgs2(source.readLong(), source.readInt() != 0, source.readInt() != 0, source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<MarksVisibilityArgs2?> {
                return arrayOfNulls(size)
            }
        }

        fun fromBundle(bundle: Bundle): MarksVisibilityArgs2 {
            return MarksArgsParsers.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dataAccessId)
        dest.writeInt(if (isLessonMarksHidden) 1 else 0)
        dest.writeInt(if (isSessionMarksHidden) 1 else 0)
        dest.writeInt(if (isSchoolMis) 1 else 0)
    }
}
