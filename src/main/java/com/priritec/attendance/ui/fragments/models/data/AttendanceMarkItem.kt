/*
 * Represents one attendance mark as a Parcelable whose identity is its id alone. Two items with
 * the same id are equal and hash alike even if their mark or description differ.
 */
package com.priritec.attendance.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Arrays
import uk.co.pelrevan.android.models.BaseAppEntity

@Keep
class AttendanceMarkItem(
    var id: Long = 0,
    var mark: String = "",
    var desc: String = "",
    var meaningType: String = "",
    var physicalType: String = "",
    var isCustom: Boolean = false
) : BaseAppEntity() {
    /**
     * cachedAt is not written to the parcel, so an unparcelled copy starts at 0.
     */
    override var cachedAt: Long = 0

    override fun equals(other: Any?): Boolean = other is AttendanceMarkItem && other.id == id
    override fun hashCode(): Int = Arrays.hashCode(arrayOf(id))
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(mark)
        out.writeString(desc)
        out.writeString(meaningType)
        out.writeString(physicalType)
        out.writeInt(if (isCustom) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<AttendanceMarkItem> {
        /**
         * Reads in the same order writeToParcel writes. The non-null assertions hold because every
         * string field is written non-null.
         */
        override fun createFromParcel(parcel: Parcel): AttendanceMarkItem = AttendanceMarkItem(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<AttendanceMarkItem?> = arrayOfNulls(size)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable needs,
     * with the work delegated to ParcelCreator.
     */
    companion object CREATOR : Parcelable.Creator<AttendanceMarkItem> by ParcelCreator()
}
