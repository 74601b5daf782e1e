/*
 * Holds one cached attendance mark, which is either a lesson mark or a whole-session mark, and
 * makes it Parcelable. The parcel constructor hands its reads by position to the primary
 * constructor. Its read order must therefore match both the constructor's parameter order and the
 * order used by writeToParcel.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import uk.co.pelrevan.android.models.Correspondable

@Keep
data class AttendanceStudentMark(
        val generatedId: Long = 0L,

        var type: String? = null,
        var name: String? = null,
        var description: String? = null,
        var mark: String? = null,
        var key: String? = null,
        var sessionKey: String? = null,
        var periodTime: String? = null,

        var dayInMillis: Long = 0L,
        override var cachedAt: Long = 0

) : Parcelable,
        Correspondable {

    /**
     * The getter returns generatedId, so id reports the value the mark was built with.
     */
    override var id: Long = 0L
        get() = generatedId

    /**
     * A session-type mark's key is its own session, so that key is returned; any other type, such
     * as a lesson, reports its sessionKey instead.
     */
    val session: String?
        get() {
            if (type == AttendanceStudentMark.TYPE_SESSION) return key
            return sessionKey
        }

    private constructor(input: Parcel) : this(
            input.readLong(),
            input.readString(),
            input.readString(),
            input.readString(),
            input.readString(),
            input.readString(),
            input.readString(),
            input.readString(),
            input.readLong(),
            input.readLong())

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable strings stay null across the parcel, since writeString and readString both carry
     * null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.generatedId)
        dest.writeString(this.type)
        dest.writeString(this.name)
        dest.writeString(this.description)
        dest.writeString(this.mark)
        dest.writeString(this.key)
        dest.writeString(this.sessionKey)
        dest.writeString(this.periodTime)
        dest.writeLong(this.dayInMillis)
        dest.writeLong(this.cachedAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttendanceStudentMark> = object : Parcelable.Creator<AttendanceStudentMark> {
            override fun createFromParcel(input: Parcel) = AttendanceStudentMark(input)
            override fun newArray(size: Int) = arrayOfNulls<AttendanceStudentMark>(size)
        }

        /**
         * Compared against type by session.
         */
        const val TYPE_LESSON = "lesson"
        const val TYPE_SESSION = "session"
        const val TABLE = "attendance_student_marks"
    }
}
