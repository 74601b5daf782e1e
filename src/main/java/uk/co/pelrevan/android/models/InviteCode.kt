/*
 * Holds an invite code together with the student and school it points to, and carries it through a
 * Parcel whose read and write sides share one fixed field order.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class InviteCode : Parcelable {
    var code: String? = null
    var studentId: Long = 0
    var studentFirstName: String? = null
    var studentLastName: String? = null
    var schoolId: Long = 0
    var schoolName: String? = null
    var schoolSubdomain: String? = null

    /**
     * Strings and longs alternate here exactly as in writeToParcel, so reordering either side
     * misreads every later field; nullable strings stay null.
     */
    private constructor(p: Parcel) {
        code = p.readString()
        studentId = p.readLong()
        studentFirstName = p.readString()
        studentLastName = p.readString()
        schoolId = p.readLong()
        schoolName = p.readString()
        schoolSubdomain = p.readString()
    }

    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(code)
        writeLong(studentId)
        writeString(studentFirstName)
        writeString(studentLastName)
        writeLong(schoolId)
        writeString(schoolName)
        writeString(schoolSubdomain)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InviteCode> = object : Parcelable.Creator<InviteCode> {
            override fun createFromParcel(source: Parcel): InviteCode = InviteCode(source)
            override fun newArray(size: Int): Array<InviteCode?> = arrayOfNulls(size)
        }

        /**
         * Sets every string field to "" rather than null, while studentId and schoolId keep their
         * default of 0.
         */
        fun createEmpty() = InviteCode().apply {
            code = ""
            studentFirstName = ""
            studentLastName = ""
            schoolName = ""
            schoolSubdomain = ""
        }
    }
}
