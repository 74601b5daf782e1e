/*
 * Holds a subject's id, name, schoolPrivateInfoId and cache timestamp, and carries them across
 * Parcels; the Parcel constructor reads the fields in the same order that writeToParcel writes
 * them.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.Correspondable

@Keep
class Subject : Parcelable, Correspondable {

    companion object {
        const val TABLE = "subjects"

        /**
         * A plain Subject() leaves name null, but this sets it to an empty string; id,
         * schoolPrivateInfoId and cachedAt stay 0.
         */
        fun createDefault(): Subject {
            val subject = Subject()
            subject.name = ""
            return subject
        }

        @JvmField val CREATOR: Parcelable.Creator<Subject> = object : Parcelable.Creator<Subject> {
            override fun createFromParcel(source: Parcel): Subject = Subject(source)
            override fun newArray(size: Int): Array<Subject?> = arrayOfNulls(size)
        }
    }

    override var id: Long = 0L

    var name: String? = null
    var schoolPrivateInfoId: Long = 0

    override var cachedAt = 0L

    constructor()

    constructor(parcel: Parcel) {
        id = parcel.readLong()
        // readString and writeString carry a null name through the Parcel round trip as null.
        name = parcel.readString()
        schoolPrivateInfoId = parcel.readLong()
        cachedAt = parcel.readLong()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeLong(schoolPrivateInfoId)
        dest.writeLong(cachedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

}
