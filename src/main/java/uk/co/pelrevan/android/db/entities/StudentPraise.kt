/*
 * Holds one student praise record and moves it through a Parcel; the constructor defaults give an
 * empty instance. writeToParcel writes the nineteen properties in constructor-parameter order.
 * ParcelCreator passes the values it reads straight back to the constructor by position. A field
 * that is added or moved must therefore change at the same place in the constructor, the writer
 * and the reader.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.Correspondable

@Keep
data class StudentPraise(
    override var id: Long = 0L,
    var happenedOnMillis: Long = 0L,
    var staffMemberId: Long = 0L,
    var studentId: Long = 0L,
    var kudosReasonId: Long = 0L,
    var seriousIncident: Boolean = false,
    var description: String = "",
    var isPositive: Boolean = false,
    var points: Int = 0,
    var staffMemberTitle: String = "",
    var staffMemberSurname: String = "",
    var location: String = "",
    var comments: String = "",
    var createdAt: Long = 0L,
    override var cachedAt: Long = 0L,
    var indexInAllResponse: Int = -1,
    var indexInPositiveResponse: Int = -1,
    var indexInNegativeResponse: Int = -1,
    var originalId: Long = 0L
) : Parcelable, Correspondable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeLong(id)
            writeLong(happenedOnMillis)
            writeLong(staffMemberId)
            writeLong(studentId)
            writeLong(kudosReasonId)
            // Booleans go as 1 or 0, and the reader treats any nonzero int as true.
            writeInt(if (seriousIncident) 1 else 0)
            writeString(description)
            writeInt(if (isPositive) 1 else 0)
            writeInt(points)
            writeString(staffMemberTitle)
            writeString(staffMemberSurname)
            writeString(location)
            writeString(comments)
            writeLong(createdAt)
            writeLong(cachedAt)
            writeInt(indexInAllResponse)
            writeInt(indexInPositiveResponse)
            writeInt(indexInNegativeResponse)
            writeLong(originalId)
        }
    }

    companion object {
        fun createEmpty() = StudentPraise()

        const val TABLE = "student_praises"

        @JvmField
        val CREATOR: Parcelable.Creator<StudentPraise> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<StudentPraise> {
        override fun createFromParcel(parcel: Parcel): StudentPraise {
            // Reads in the order writeToParcel wrote. Each readString uses !!, which throws if a
            // null comes back; the non-null String properties written above keep nulls out.
            return StudentPraise(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<StudentPraise?> = arrayOfNulls(size)
    }
}
