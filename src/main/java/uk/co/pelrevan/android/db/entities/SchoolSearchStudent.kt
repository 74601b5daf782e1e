/*
 * Holds a student's forename, surname, avatar URL, regGroup id and name, and year, and moves these
 * values through Android Parcels. writeToParcel and CREATOR.createFromParcel share one field
 * order. A field added to the constructor must be written and read at the same position in both
 * methods.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.Correspondable

/**
 * As a data class, equals, hashCode and copy use all eight constructor fields, including cachedAt.
 * Two otherwise identical students cached at different times therefore compare unequal.
 */
@Keep
data class SchoolSearchStudent(
        override var id: Long = 0,
        var forename: String = "",
        var surname: String = "",
        var avatarUrl: String = "",
        var regGroupId: Long = 0,
        var regGroupName: String = "",
        var year: String = "",
        override var cachedAt: Long = 0
) : Parcelable, Correspondable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(forename)
        parcel.writeString(surname)
        parcel.writeString(avatarUrl)
        parcel.writeLong(regGroupId)
        parcel.writeString(regGroupName)
        parcel.writeString(year)
        parcel.writeLong(cachedAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SchoolSearchStudent> = object : Parcelable.Creator<SchoolSearchStudent> {
            // Reads a long, three strings, a long, two strings and a final long, matching
            // writeToParcel's order. A null string throws through !!.
            override fun createFromParcel(parcel: Parcel): SchoolSearchStudent {
                return SchoolSearchStudent(
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<SchoolSearchStudent?> {
                return arrayOfNulls(size)
            }
        }
        const val TABLE = "school_search_students"
    }

}
