/*
 * Holds one student row of an attendance register as a mutable Parcelable. Equality and hashing
 * use id only, so consume can refresh an existing entry in place with another row's data while id
 * and cachedAt stay. writeToParcel and ParcelCreator must stay in step field by field, including
 * the presence flag used for the optional late minutes.
 */
package com.priritec.attendance.ui.fragments.models.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Arrays
import uk.co.pelrevan.android.db.entities.AttendanceRegister.StudentGender
import uk.co.pelrevan.android.db.entities.RegisterOption
import uk.co.pelrevan.android.models.BaseAppEntity

@Keep
class AttendanceRegisterStudent(
    var id: Long = 0,
    var forename: String = "",
    var surname: String = "",
    var gender: StudentGender = StudentGender.UNKNOWN,
    var avatarText: String = "",
    var mark: String? = null,
    var lateMinutes: Int? = null,
    var lastSessionMark: String? = null,
    var notes: String? = null,
    var studentId: Long = 0,
    var isOffline: Boolean = false,
    var isGuest: Boolean = false
) : BaseAppEntity() {
    override var cachedAt: Long = 0

    /**
     * Built anew from avatarText on each read rather than stored.
     */
    val avatar: Uri
        get() = Uri.parse(avatarText)

    /**
     * Returns false only for a guest when the option is unavailable for guests. Non-guests can
     * select any option.
     */
    fun isSelectable(optionKey: String?): Boolean {
        val unavailableForGuests = RegisterOption.isUnavailableForGuests(optionKey)
        return !isGuest || !unavailableForGuests
    }

    fun consume(model: AttendanceRegisterStudent) {
        forename = model.forename
        surname = model.surname
        gender = model.gender
        // Goes through setAvatar, which turns the Uri back into text.
        setAvatar(model.avatar)
        mark = model.mark
        lateMinutes = model.lateMinutes
        lastSessionMark = model.lastSessionMark
        notes = model.notes
        studentId = model.studentId
        isOffline = model.isOffline
        isGuest = model.isGuest
    }

    fun setAvatar(avatar: Uri?) {
        avatarText = avatar?.toString() ?: ""
    }

    /**
     * Matches on id, not studentId, so two rows for the same student with different ids are
     * unequal.
     */
    override fun equals(other: Any?): Boolean = other is AttendanceRegisterStudent && other.id == id
    override fun hashCode(): Int = Arrays.hashCode(arrayOf(id))
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(forename)
        out.writeString(surname)
        out.writeString(gender.name)
        out.writeString(avatarText)
        out.writeString(mark)
        // A null lateMinutes is written as a single 0 flag. A value is written as flag 1 and then
        // the number, so 5 becomes 1, 5.
        val minutes = lateMinutes
        if (minutes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(minutes)
        }
        out.writeString(lastSessionMark)
        out.writeString(notes)
        out.writeLong(studentId)
        out.writeInt(if (isOffline) 1 else 0)
        out.writeInt(if (isGuest) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<AttendanceRegisterStudent> {
        /**
         * Reads in write order. The late-minutes argument reads the flag and then reads the value
         * only for a non-zero flag. Gender must be a StudentGender name, or valueOf throws.
         */
        override fun createFromParcel(parcel: Parcel): AttendanceRegisterStudent = AttendanceRegisterStudent(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            StudentGender.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<AttendanceRegisterStudent?> = arrayOfNulls(size)
    }

    companion object CREATOR : Parcelable.Creator<AttendanceRegisterStudent> by ParcelCreator()
}
