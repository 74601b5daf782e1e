/*
 * Result of checking an invite code, holding the code plus the student and school it points to. It
 * can be parcelled, with the fields written and read in one fixed order: code, student id, first
 * name, last name, school id, school name, subdomain. createEmpty gives a blank instance whose
 * strings are non-null.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class InviteCodeValidation() : Parcelable {
    var code: String? = null
    /**
     * Both ids default to 0 and are never null, unlike the string fields.
     */
    var studentId: Long = 0
    var studentFirstName: String? = null
    var studentLastName: String? = null
    var schoolId: Long = 0
    var schoolName: String? = null
    var schoolSubdomain: String? = null

    /**
     * Reads longs and strings at the same positions writeToParcel uses; any change to one side
     * must be mirrored in the other.
     */
    private constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        studentId = parcel.readLong()
        studentFirstName = parcel.readString()
        studentLastName = parcel.readString()
        schoolId = parcel.readLong()
        schoolName = parcel.readString()
        schoolSubdomain = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeLong(studentId)
        dest.writeString(studentFirstName)
        dest.writeString(studentLastName)
        dest.writeLong(schoolId)
        dest.writeString(schoolName)
        dest.writeString(schoolSubdomain)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InviteCodeValidation> = object : Parcelable.Creator<InviteCodeValidation> {
            override fun createFromParcel(source: Parcel): InviteCodeValidation {
                return InviteCodeValidation(source)
            }

            override fun newArray(size: Int): Array<InviteCodeValidation?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Sets every string to "" so callers can read them without null checks, while studentId
         * and schoolId keep their default of 0.
         */
        fun createEmpty(): InviteCodeValidation {
          return InviteCodeValidation().apply {
            code = ""
            studentFirstName = ""
            studentLastName = ""
            schoolName = ""
            schoolSubdomain = ""
          }
        }
    }
}
