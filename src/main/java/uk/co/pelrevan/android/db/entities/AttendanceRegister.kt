/*
 * Holds one student's row in an attendance register as a cached entity. Gender, avatar, date and
 * previous marks are kept in raw string or millisecond fields. Computed properties give typed
 * views over those fields: each getter converts on every read, and each setter writes back to the
 * raw field. Storage and parcelling only ever see the raw fields. consume overwrites this instance
 * from another one, and the parcel constructor and writeToParcel move the same fields in one
 * shared order.
 */
package uk.co.pelrevan.android.db.entities

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.json.adapters.AttendancePreviousMarkAdapter

import java.util.Date

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import uk.co.pelrevan.android.models.AttendancePreviousMark
import uk.co.pelrevan.android.models.BaseAppEntity

@Keep
open class AttendanceRegister(
        var id: String = "",

        var attendanceRegisterId: Long = 0,
        var studentId: Long = 0,
        var studentForename: String = "",
        var studentSurname: String = "",

        var studentGenderRawData: String = "",
        var studentAvatarRawData: String = "",
        var mark: String? = null,

        var previousMarksRawData: String? = null,
        var notes: String? = null,
        var dateMillis: Long = 0L,
        var classGroupId: Long = 0,
        var registerType: String = "",
        var notesAuthorId: Long = 0,
        var lateMinutes: Int? = null,
        var requestHash: String = "",
        var offline: String? = null,
        var isGuest: Boolean = false,

        override var cachedAt: Long = 0
) : BaseAppEntity(), Parcelable {

    /**
     * Unrecognised raw labels read as UNKNOWN, and setting stores the enum's lowercase label, so a
     * read then write turns raw "Male" into "male".
     */
    var studentGender: StudentGender
        get() = StudentGender.fromLabel(studentGenderRawData)
        set(studentGender) {
            this.studentGenderRawData = studentGender.label
        }

    var date: Date
        get() = Date(dateMillis)
        set(date) {
            this.dateMillis = date.time
        }

    var previousMarks: List<AttendancePreviousMark>
        get() {
            // Each read parses previousMarksRawData afresh and returns a new list, so changing
            // that list leaves the stored JSON as it was until the list is assigned back. A null
            // raw value reads as an empty list.
            val adapter = AttendancePreviousMarkAdapter()
            if (previousMarksRawData != null) {
                val gson = GsonBuilder()
                        .registerTypeAdapter(AttendancePreviousMark::class.java, adapter)
                        .create()
                return gson.fromJson<List<AttendancePreviousMark>>(previousMarksRawData, PreviousMarksTypeToken().type)!!
            }
            return ArrayList()
        }
        set(previousMarks) {
            // An empty list is stored as "[]", not null.
            val adapter = AttendancePreviousMarkAdapter()
            val gson = GsonBuilder()
                    .registerTypeAdapter(AttendancePreviousMark::class.java, adapter)
                    .create()
            this.previousMarksRawData = gson.toJson(previousMarks)
        }

    var studentAvatar: Uri
        get() = Uri.parse(studentAvatarRawData)
        set(studentAvatar) {
            this.studentAvatarRawData = studentAvatar.toString()
        }

    /**
     * Carries the full generic list type Gson needs, which a plain class reference would lose to
     * erasure.
     */
    private class PreviousMarksTypeToken : TypeToken<MutableList<AttendancePreviousMark>>()

    /**
     * A small mark payload turned to and from JSON by a default Gson, without the custom adapter
     * used for previous marks; default Gson leaves null fields out of the output.
     */
    class OfflineMark {
        var mark: String? = null
        var notes: String? = null
        var lateMinutes: Int? = null
        var isGuest: Boolean = false

        fun toJson(): String =
                GsonBuilder()
                        .create()
                        .toJson(this)

        companion object OfflineMarkParser {
            // Fields missing from the JSON keep the defaults from the no-argument constructor, for
            // example isGuest stays false.
            fun fromJson(json: String): AttendanceRegister.OfflineMark =
                    GsonBuilder()
                            .create()
                            .fromJson(json, AttendanceRegister.OfflineMark.OfflineMarkParser.OfflineMarkTypeToken().type)

            class OfflineMarkTypeToken : TypeToken<AttendanceRegister.OfflineMark>()

        }
    }

    enum class StudentGender(val label: String) {
        FEMALE("female"),
        MALE("male"),
        UNKNOWN("");

        companion object GenderLookup {
            /**
             * Matches case-insensitively, so "FEMALE" gives FEMALE, while null or any unmatched
             * text gives UNKNOWN.
             */
            fun fromLabel(value: String?) : StudentGender = StudentGender.values()
                    .firstOrNull { it.label.equals(value, true) }
                    ?: StudentGender.UNKNOWN
        }
    }

    /**
     * Copies every field but id through the typed properties, so gender is normalised and a null
     * previousMarksRawData on model becomes "[]" here.
     */
    fun consume(model: AttendanceRegister) {
        this.attendanceRegisterId = model.attendanceRegisterId
        this.studentId = model.studentId

        this.studentForename = model.studentForename
        this.studentSurname = model.studentSurname
        this.studentGender = model.studentGender
        this.studentAvatar = model.studentAvatar

        this.mark = model.mark
        this.previousMarks = model.previousMarks
        this.notes = model.notes
        this.date = model.date

        this.classGroupId = model.classGroupId
        this.registerType = model.registerType
        this.notesAuthorId = model.notesAuthorId
        this.lateMinutes = model.lateMinutes

        this.offline = model.offline
        this.isGuest = model.isGuest
        this.requestHash = model.requestHash

        cachedAt = model.cachedAt
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to either must be
     * mirrored in the other. The !! reads expect those strings to have been written non-null.
     */
    private constructor(inp: Parcel) : this() {
        this.id = inp.readString()!!
        this.attendanceRegisterId = inp.readLong()
        this.studentId = inp.readLong()
        this.studentForename = inp.readString()!!
        this.studentSurname = inp.readString()!!
        this.studentGenderRawData = inp.readString()!!
        this.studentAvatarRawData = inp.readString()!!
        this.mark = inp.readString()
        this.previousMarksRawData = inp.readString()
        this.notes = inp.readString()
        this.dateMillis = inp.readLong()
        this.classGroupId = inp.readLong()
        this.registerType = inp.readString()!!
        this.notesAuthorId = inp.readLong()

        // The flag is read first and the value only when the flag is non-zero, matching the
        // flag-then-value layout written below.
        this.lateMinutes = if (inp.readInt() == 0) null else inp.readInt()

        this.requestHash = inp.readString()!!
        this.offline = inp.readString()
        this.isGuest = inp.readInt() != 0
        this.cachedAt = inp.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.id)
        out.writeLong(this.attendanceRegisterId)
        out.writeLong(this.studentId)
        out.writeString(this.studentForename)
        out.writeString(this.studentSurname)
        out.writeString(this.studentGenderRawData)
        out.writeString(this.studentAvatarRawData)
        out.writeString(this.mark)
        out.writeString(this.previousMarksRawData)
        out.writeString(this.notes)
        out.writeLong(this.dateMillis)
        out.writeLong(this.classGroupId)
        out.writeString(this.registerType)
        out.writeLong(this.notesAuthorId)

        // presence flag, followed by the value when there is one
        val lateMinutes = this.lateMinutes
        if (lateMinutes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(lateMinutes)
        }

        out.writeString(this.requestHash)
        out.writeString(this.offline)
        // isGuest travels as 1 or 0 and is read back as true for any non-zero int.
        out.writeInt(if (isGuest) 1 else 0)
        out.writeLong(this.cachedAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttendanceRegister> = object : Parcelable.Creator<AttendanceRegister> {
            override fun createFromParcel(inp: Parcel) = AttendanceRegister(inp)
            override fun newArray(size: Int) = arrayOfNulls<AttendanceRegister>(size)
        }

        const val TABLE = "attendance_registers"
        /**
         * Joins the parts with hyphens, e.g. studentId 12, attRegId 3, registerType "am" and
         * dateText "d1" give "12-3-am-d1".
         */
        fun buildKey(studentId: Long, attRegId: Long, registerType: String, dateText: String) : String {
            return "${studentId}-${attRegId}-${registerType}-${dateText}"
        }
    }
}
