/*
 * Defines an attendance mark, meaning a code with its description, meaning type and physical type,
 * which is parcelable through the nested Creator. It also provides helpers that classify late
 * marks and check late-minute counts. Creator must read values in the order writeToParcel writes
 * them: id, four strings, custom as an int, then cachedAt.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.BaseAppEntity

@Keep
open class AttendanceMark(
        var id: Long = 0L,
        var mark: String = "",
        var desc: String = "",
        var meaningType: String = "",
        var physicalType: String = "",
        var custom: Boolean = false,
        override var cachedAt: Long = 0L
) : BaseAppEntity() {

    /**
     * Copies the descriptive fields and cachedAt but leaves id and custom unchanged.
     */
    fun consume(model: AttendanceMark) {
        mark = model.mark
        desc = model.desc
        meaningType = model.meaningType
        physicalType = model.physicalType
        cachedAt = model.cachedAt
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(mark)
        out.writeString(desc)
        out.writeString(meaningType)
        out.writeString(physicalType)
        // Written as 1 or 0, and Creator treats any nonzero value as true.
        out.writeInt(if (custom) 1 else 0)
        out.writeLong(cachedAt)
    }

    /**
     * Applies isLateMarkCode to this instance's mark.
     */
    fun isLateMark() = isLateMarkCode(mark)

    companion object {
        const val TABLE = "attendance_marks"
        const val PHYSICAL_TYPE_OUT = "physical_out"
        const val MARK_GUEST = "G"
        const val MARK_NOT_SET = "-"
        const val MEANING_TYPE_PRESENT = "present"
        const val LATE_MINUTES_MIN = 1
        const val LATE_MINUTES_MAX = 254

        private const val MARK_LATE_OPEN_REGISTER = "L"
        private const val MARK_LATE_CLOSED_REGISTER = "U"

        // @JvmField makes CREATOR a static field that Android finds by name.
        @JvmField
        val CREATOR: Parcelable.Creator<AttendanceMark> = Creator()

        // Null and values outside 1..254 are rejected. For example, 0 and 255 give false, while 1
        // and 254 give true.
        fun isValidLateMinutes(minutes: Int?) =
                minutes != null && minutes in (LATE_MINUTES_MIN..LATE_MINUTES_MAX)

        // The comparison ignores case, so "l" and "u" also count as late. A null code gives false,
        // because nullable equals compares null against a non-null constant.
        fun isLateMarkCode(code: String?) = code.equals(MARK_LATE_OPEN_REGISTER, true) ||
                code.equals(MARK_LATE_CLOSED_REGISTER, true)

    }

    class Creator : Parcelable.Creator<AttendanceMark> {
        override fun createFromParcel(parcel: Parcel): AttendanceMark {
            // Constructor arguments follow the parcel order exactly: id, mark, desc, meaningType,
            // physicalType, custom, cachedAt.
            return AttendanceMark(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<AttendanceMark?> {
            return arrayOfNulls(size)
        }
    }

}
