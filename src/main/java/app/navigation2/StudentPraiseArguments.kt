/*
 * Sends three ids through a Parcel as plain longs, and fromBundle reads them back from the kudos
 * points breakdown details fragment's generated args.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.kudos.args.DefaultKudosPointsBreakdownDetailsFragmentArgs

class StudentPraiseArguments(
    override val dataAccessId: Long,
    val studentId: Long,
    val studentPraiseId: Long): FeedItemParcel {

    class ParcelCreator : Parcelable.Creator<StudentPraiseArguments> {
        override fun createFromParcel(parcel: Parcel) =
            StudentPraiseArguments(
                dataAccessId = parcel.readLong(),
                studentId = parcel.readLong(),
                studentPraiseId = parcel.readLong()
            )

        override fun newArray(size: Int) = arrayOfNulls<StudentPraiseArguments>(size)
    }

    override fun describeContents() = 0

    /**
     * All three fields are longs, so nothing in the parcel tells them apart. Writing and reading
     * must keep the order dataAccessId, studentId, studentPraiseId, or the ids arrive swapped
     * without any error.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)
        out.writeLong(studentId)
        out.writeLong(studentPraiseId)
    }

    companion object {
        fun fromBundle(bundle: Bundle) =
            DefaultKudosPointsBreakdownDetailsFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments

        @JvmField
        val CREATOR: Parcelable.Creator<StudentPraiseArguments> = ParcelCreator()
    }
}
