/*
 * A Parcelable announcement category whose identity is its id alone: equality and the hash code
 * ignore name and color. Parcels hold the id, then the name, then the color.
 */
package com.priritec.noticeboard.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable
import java.util.Arrays

@Keep
class AnnouncementCategory(
    var id: Long = 0L,
    var name: String = "",
    var color: String = ""
) : Parcelable {

    /**
     * Two categories with the same id but different names or colors count as equal.
     */
    override fun equals(other: Any?) = other is AnnouncementCategory && other.id == id

    override fun hashCode() = Arrays.hashCode(arrayOf<Serializable>(AnnouncementCategory::class.java, id))

    override fun describeContents() = 0

    /**
     * The write order must match createFromParcel: the long id, then the name, then the color.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(name)
        writeString(color)
    }

    companion object CREATOR : Parcelable.Creator<AnnouncementCategory> {
        /**
         * The !! reads throw a NullPointerException if either string comes back null.
         */
        override fun createFromParcel(parcel: Parcel) = AnnouncementCategory(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
        )

        override fun newArray(size: Int) = arrayOfNulls<AnnouncementCategory?>(size)
    }
}
