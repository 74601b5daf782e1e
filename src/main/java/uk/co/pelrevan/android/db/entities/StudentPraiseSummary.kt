/*
 * Holds one student's count fields and moves them across Android Parcels. The fields are a
 * detention count and positive, negative and total counts for overall, month, week and day. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR
 * sends unparcelling to that constructor.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.Correspondable

@Keep
class StudentPraiseSummary : Parcelable, Correspondable {

    companion object {
        const val TABLE = "student_praise_summaries"

        fun create(): StudentPraiseSummary {
            return StudentPraiseSummary()
        }

        @JvmField val CREATOR: Parcelable.Creator<StudentPraiseSummary> = object : Parcelable.Creator<StudentPraiseSummary> {
            override fun createFromParcel(source: Parcel) = StudentPraiseSummary(source)
            override fun newArray(size: Int) = arrayOfNulls<StudentPraiseSummary>(size)
        }
    }

    override var id: Long = 0L

    var studentId = 0L
    var detentionCount = 0

    /**
     * The fields are declared total-first, but both parcel methods handle each period as positive,
     * negative, then total, so any reordering must change both methods together.
     */
    var totalCount = 0
    var totalPositiveCount = 0
    var totalNegativeCount = 0

    var monthCount = 0
    var monthPositiveCount = 0
    var monthNegativeCount = 0

    var weekCount = 0
    var weekPositiveCount = 0
    var weekNegativeCount = 0

    var dayCount = 0
    var dayPositiveCount = 0
    var dayNegativeCount = 0

    override var cachedAt = 0L

    constructor()

    /**
     * Reads two longs, detentionCount, twelve period ints and then cachedAt, matching
     * writeToParcel step for step; one mismatch would shift every later value into the wrong
     * field.
     */
    constructor(parcel: Parcel) {
        id = parcel.readLong()
        studentId = parcel.readLong()
        detentionCount = parcel.readInt()

        totalPositiveCount = parcel.readInt()
        totalNegativeCount = parcel.readInt()
        totalCount = parcel.readInt()

        monthPositiveCount = parcel.readInt()
        monthNegativeCount = parcel.readInt()
        monthCount = parcel.readInt()

        weekPositiveCount = parcel.readInt()
        weekNegativeCount = parcel.readInt()
        weekCount = parcel.readInt()

        dayPositiveCount = parcel.readInt()
        dayNegativeCount = parcel.readInt()
        dayCount = parcel.readInt()
        cachedAt = parcel.readLong()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(studentId)
        dest.writeInt(detentionCount)

        dest.writeInt(totalPositiveCount)
        dest.writeInt(totalNegativeCount)
        dest.writeInt(totalCount)

        dest.writeInt(monthPositiveCount)
        dest.writeInt(monthNegativeCount)
        dest.writeInt(monthCount)

        dest.writeInt(weekPositiveCount)
        dest.writeInt(weekNegativeCount)
        dest.writeInt(weekCount)

        dest.writeInt(dayPositiveCount)
        dest.writeInt(dayNegativeCount)
        dest.writeInt(dayCount)
        dest.writeLong(cachedAt)
    }

    /**
     * Returns 0 because only plain longs and ints are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

}
