/*
 * Adapter row for one student in an attendance register. It wraps an AttendanceRegisterStudent
 * with row state: an edited flag, the register type and a pair of card colours. Read accessors
 * mostly go straight to the student, but the mark depends on the register type through
 * isSelectable. Parcelling writes the student first and then the row state, and CREATOR reads the
 * fields back in the same order.
 */
package app.attendance

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegisterStudent
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class AttendanceRegisterItem(
    model: AttendanceRegisterStudent,
    isEdited: Boolean,
    registerType: String?,
    cardColors: Pair<Int, Int>
) : BaseAdapterModel() {

    private var model: AttendanceRegisterStudent = model
    private var isEdited: Boolean = isEdited
    /**
     * Passed to the student's isSelectable, so changing it through setRegisterType can change what
     * getMark returns.
     */
    private var registerType: String? = registerType
    private var cardColors: Pair<Int, Int> = cardColors

    fun isEdited(): Boolean {
        return isEdited
    }

    fun setEdited(isEdited: Boolean) {
        this.isEdited = isEdited
    }

    fun getRegisterType(): String? {
        return registerType
    }

    fun setRegisterType(registerType: String?) {
        this.registerType = registerType
    }

    fun getCardColors(): Pair<Int, Int> {
        return cardColors
    }

    fun setCardColors(cardColorSet: Pair<Int, Int>) {
        cardColors = cardColorSet
    }

    /**
     * Returns a new student object rather than the wrapped one: the id is set first and then
     * consume(model) is applied to it.
     */
    fun extract(): AttendanceRegisterStudent {
        val attendanceRegisterStudent = AttendanceRegisterStudent()
        attendanceRegisterStudent.id = model.id
        attendanceRegisterStudent.consume(model)
        return attendanceRegisterStudent
    }

    fun getForename(): String? {
        return model.forename
    }

    fun getSurname(): String? {
        return model.surname
    }

    // Students that cannot be marked in this register always report "G".
    fun getMark(): String? {
        return if (isSelectable()) model.mark else "G"
    }

    val lastSessionMark: String?
        get() = model.lastSessionMark
    /**
     * False both for null notes and for an empty string, so "" counts as no notes.
     */
    val isNotesPresent: Boolean
        get() {
            val notes = model.notes
            return notes != null && notes.length > 0
        }

    fun getLateMinutes(): Int? {
        return model.lateMinutes
    }

    fun isSelectable(): Boolean {
        return model.isSelectable(registerType)
    }

    fun isOffline(): Boolean {
        return model.isOffline
    }

    fun getAvatar(): Uri? {
        return model.avatar
    }

    fun getId(): Long {
        return model.id
    }

    /**
     * The order is student, edited flag as 1/0, register type, then colours; createFromParcel
     * depends on exactly this sequence.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        model.writeToParcel(out, i)
        out.writeInt(if (isEdited) 1 else 0)
        out.writeString(registerType)
        // Kotlin's Pair is Serializable, so the colour pair goes through writeSerializable and is
        // cast back on read.
        out.writeSerializable(cardColors)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttendanceRegisterItem> = object : Parcelable.Creator<AttendanceRegisterItem> {
            override fun createFromParcel(parcel: Parcel): AttendanceRegisterItem {
                // The arguments are evaluated left to right, which makes the reads follow the
                // write order.
                return AttendanceRegisterItem(
                    AttendanceRegisterStudent.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readSerializable() as Pair<Int, Int>
                )
            }

            override fun newArray(i: Int): Array<AttendanceRegisterItem?> {
                return arrayOfNulls(i)
            }
        }
    }
}
