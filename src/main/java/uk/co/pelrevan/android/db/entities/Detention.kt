/*
 * Holds one detention record as a Kotlin data class. Attendance status and the student id list are
 * kept as raw strings, and typed properties convert them on every read and write, so the raw
 * fields are the only stored state. Equality and hashing depend on id alone. The object is
 * parcelled field by field in a fixed order, and CREATOR reads that order back positionally.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Arrays
import org.json.JSONArray
import uk.co.pelrevan.android.models.BaseAppEntity
import uk.co.pelrevan.android.models.Correspondable

@Keep
data class Detention(
    override var id: Long = 0,
    var name: String = "",
    var templateName: String = "",
    var startsAt: Long = 0,
    var endsAt: Long = 0,

    var attendanceStatusRawData: String = "",
    
    var teacherTitle: String = "",
    var teacherSurname: String = "",
    var location: String = "",
    var comments: String = "",
    var kudosReasonId: Long = 0,
    var recordedByEmployeeId: Long = 0,
    var detentionTemplateId: Long = 0,
    
    var detentionStudentIdsRawData: String? = null,
    override var cachedAt: Long = 0
) : BaseAppEntity(), Correspondable {

    /**
     * Each rawValue is the exact text stored in attendanceStatusRawData.
     */
    enum class AttendanceStatus(val rawValue: String) {
        Attended("attended"),
        Cancelled("cancelled"),
        Escalated("escalated"),
        NotAttended("not_attended"),
        NotSet("not_set"),
        Late("late"),
        Rescheduled("rescheduled");

        companion object {
            // Case-insensitive lookup; unknown keys map to NotSet
            fun fromRawValue(key: String): AttendanceStatus {
                // Linear scan over every constant. For example, "NOT_ATTENDED" matches
                // "not_attended" ignoring case and returns NotAttended, while "" matches nothing
                // and falls through.
                for (status in values()) {
                    if (status.rawValue.equals(key, ignoreCase = true)) {
                        return status
                    }
                }
                return NotSet
            }
        }
    }

    /**
     * Has no backing field, so each read re-parses the raw string. Setting Late stores "late",
     * which reads back as Late.
     */
    var attendanceStatus: AttendanceStatus
        get() = AttendanceStatus.fromRawValue(attendanceStatusRawData)
        set(status) {
            attendanceStatusRawData = status.rawValue
        }

    /**
     * The setter stores JSON array text, so listOf(3L, 7L) becomes "[3,7]". The getter parses it
     * again through readListOfLongsFromRawData on each access.
     */
    var detentionStudentIds: List<Long>
        get() = readListOfLongsFromRawData(detentionStudentIdsRawData)
        set(ids) {
            detentionStudentIdsRawData = JSONArray(ids).toString()
        }

    /**
     * Replaces the generated data-class equality. Two detentions with id 5 but different names are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Detention && other.id == this.id
    }

    override fun hashCode(): Int {
        // Hashes the class object together with id, so objects that are equal by id also get equal
        // hashes.
        return Arrays.hashCode(arrayOf(Detention::class.java, id))
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the positional argument order in CREATOR.createFromParcel
     * exactly. A new field has to be added in both places at the same position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(templateName)
        out.writeLong(startsAt)
        out.writeLong(endsAt)
        out.writeString(attendanceStatusRawData)
        out.writeString(teacherTitle)
        out.writeString(teacherSurname)
        out.writeString(location)
        out.writeString(comments)
        out.writeLong(kudosReasonId)
        out.writeLong(recordedByEmployeeId)
        out.writeLong(detentionTemplateId)
        // This value may be null, so the reader uses readString() without !! for it.
        out.writeString(detentionStudentIdsRawData)
        out.writeLong(cachedAt)
    }

    companion object {
        const val TABLE = "dordenex"

        @JvmField
        val CREATOR: Parcelable.Creator<Detention> = object : Parcelable.Creator<Detention> {
            override fun createFromParcel(parcel: Parcel): Detention {
                // Arguments follow the constructor's parameter order. Each !! throws if a null
                // string is read where the field is non-null.
                return Detention(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<Detention?> {
                return arrayOfNulls(size)
            }
        }
    }
}
