/*
 * Holds one student badge record and carries it between Android components in a Parcel. An
 * instance starts empty from the no-argument constructor and is filled field by field. CREATOR
 * rebuilds it on the receiving side by calling the Parcel constructor. That constructor must read
 * values in exactly the order writeToParcel writes them, and this order differs from the field
 * declarations.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.Correspondable

@Keep
class StudentBadge() : Parcelable, Correspondable {
    companion object {
        const val TABLE = "student_badges"
        fun createEmpty() = StudentBadge()

        @JvmField val CREATOR: Parcelable.Creator<StudentBadge> = object : Parcelable.Creator<StudentBadge> {
            override fun createFromParcel(source: Parcel) = StudentBadge(source)
            override fun newArray(size: Int) = arrayOfNulls<StudentBadge>(size)
        }
    }

    override var id: Long = 0L
    override var cachedAt: Long = 0L

    var description = ""
    var staffMemberTitle = ""
    var staffMemberSurname = ""
    var staffMemberId = 0L
    var studentId = 0L
    var kudosReasonId = 0L
    var badgeId = 0L
    var createdAt = 0L
    var originalId: Long = 0L
    var assignmentId = 0L

    override fun describeContents() = 0

    /**
     * Writes nine longs and three strings in a fixed order. A new field must be written at a
     * matching position here and in the Parcel constructor, or every later value is read into the
     * wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with (dest) {
        writeLong(id)
        writeLong(staffMemberId)
        writeLong(studentId)
        writeLong(kudosReasonId)
        writeString(description)
        writeLong(badgeId)
        writeString(staffMemberTitle)
        writeString(staffMemberSurname)
        writeLong(createdAt)
        writeLong(cachedAt)
        writeLong(originalId)
        writeLong(assignmentId)
    }

    constructor(p: Parcel) : this() {
        id = p.readLong()
        staffMemberId = p.readLong()
        studentId = p.readLong()
        kudosReasonId = p.readLong()
        // A null string read from the Parcel becomes empty, so the string fields stay non-null.
        description = p.readString() ?: ""
        badgeId = p.readLong()
        staffMemberTitle = p.readString() ?: ""
        staffMemberSurname = p.readString() ?: ""
        createdAt = p.readLong()
        cachedAt = p.readLong()
        originalId = p.readLong()
        assignmentId = p.readLong()
    }
}
