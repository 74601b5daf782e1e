/*
 * Holds an announcement category (numeric id, name and color string) and can be passed between
 * Android components as a Parcelable. Identity is by id alone, so two instances with different
 * names or colors still compare equal and hash alike.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class AnnouncementCategory(var id : Long = 0L, var name : String = "", var color : String = "") : Parcelable {

    /**
     * Hashing the class object together with id keeps hashCode consistent with equals, which also
     * ignores name and color.
     */
    override fun hashCode() = java.util.Arrays.hashCode(arrayOf(AnnouncementCategory::class.java, id))

    override fun describeContents() = 0

    override fun equals(other: Any?) = (other is AnnouncementCategory) && other.id == this.id

    /**
     * Parcels are read back by position, so createFromParcel must read these three values in this
     * exact order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeLong(id)
            writeString(name)
            writeString(color)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AnnouncementCategory> = AnnouncementCategoryCreator()
    }

    class AnnouncementCategoryCreator: Parcelable.Creator<AnnouncementCategory> {
        override fun newArray(size: Int) = arrayOfNulls<AnnouncementCategory>(size)

        /**
         * The !! assertions hold for parcels written by writeToParcel, because name and color are
         * non-null Strings.
         */
        override fun createFromParcel(parcel: Parcel) = AnnouncementCategory(
            id = parcel.readLong(),
            name = parcel.readString()!!,
            color = parcel.readString()!!
        )
    }

}
