/*
 * Represents a register option as a Parcelable identified only by key. Name and sessionKey take no
 * part in equality or hashing, so a set keeps one item per key.
 */
package com.priritec.attendance.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Arrays
import uk.co.pelrevan.android.models.BaseAppEntity

@Keep
class AttendanceRegisterOptionItem(
    var key: String = "",
    var name: String = "",
    var sessionKey: String = ""
) : BaseAppEntity() {
    /**
     * Not parcelled, so it resets to 0 on an unparcelled copy.
     */
    override var cachedAt: Long = 0

    override fun equals(other: Any?): Boolean = other is AttendanceRegisterOptionItem && other.key == key
    override fun hashCode(): Int = Arrays.hashCode(arrayOf(key))
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(name)
        out.writeString(sessionKey)
    }

    class ParcelCreator : Parcelable.Creator<AttendanceRegisterOptionItem> {
        /**
         * Arguments are read in the write order key, name, sessionKey. Kotlin evaluates them left
         * to right, which keeps the reads aligned.
         */
        override fun createFromParcel(parcel: Parcel): AttendanceRegisterOptionItem = AttendanceRegisterOptionItem(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<AttendanceRegisterOptionItem?> = arrayOfNulls(size)
    }

    companion object CREATOR : Parcelable.Creator<AttendanceRegisterOptionItem> by ParcelCreator()
}
