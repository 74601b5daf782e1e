/*
 * Holds one reminder occurrence: completion and shown flags, an assignment id and type, a parent
 * reminder id, a message and a date kept in milliseconds. consume copies another instance's data
 * into this object while keeping its own id, so an existing object can be refreshed in place.
 * writeToParcel and CREATOR share a fixed order of nine values, and Booleans travel as 0/1 Ints.
 * The AppEntity display methods return an empty name, a null image URL and false flags.
 */
package uk.co.pelrevan.android.db.entities

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Date
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Correspondable

@Keep
class ReminderInstance(
    override var id: Long = 0,
    var isCompleted: Boolean = false,
    var assignmentId: Long = 0,
    var assignmentType: String = "",
    var reminderId: Long = 0,
    var isShown: Boolean = false,
    override var cachedAt: Long = 0,
    var mMessage: String = "",
    var mReminderInstanceDateMillis: Long = 0
) : AppEntity,
    Correspondable {

    /**
     * Copies every field except id. The date goes through the Date property and is stored as the
     * same millisecond value. The message is copied in its String form.
     */
    fun consume(model: ReminderInstance) {
        isCompleted = model.isCompleted
        mMessage = model.message.toString()
        assignmentId = model.assignmentId
        assignmentType = model.assignmentType
        reminderId = model.reminderId
        reminderInstanceDate = model.reminderInstanceDate
        isShown = model.isShown
        cachedAt = model.cachedAt
    }

    var reminderInstanceDate: Date
        get() = Date(mReminderInstanceDateMillis)
        set(date) {
            mReminderInstanceDateMillis = date.time
        }

    var message: CharSequence
        get() = mMessage
        set(value) {
            mMessage = value.toString()
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * These nine values make up the parcel layout. createFromParcel must read the same types in
     * the same order; for example, reminderId is the fifth value and isShown is the sixth, sent as
     * an Int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(if (this.isCompleted) 1 else 0)
        parcel.writeLong(assignmentId)
        parcel.writeString(assignmentType)
        parcel.writeLong(reminderId)
        parcel.writeInt(if (this.isShown) 1 else 0)
        parcel.writeLong(cachedAt)
        parcel.writeString(mMessage)
        parcel.writeLong(mReminderInstanceDateMillis)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReminderInstance> = object : Parcelable.Creator<ReminderInstance> {
            // A nonzero Int becomes true for both flags. The !! on each string throws if the
            // parcel holds null at that position.
            override fun createFromParcel(parcel: Parcel): ReminderInstance {
                return ReminderInstance(
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<ReminderInstance?> {
                return arrayOfNulls(size)
            }
        }

        const val TABLE = "reminder_instances"
        /**
         * Gives an instance with constructor defaults. Setting message to empty matches the value
         * the default already gives.
         */
        fun createEmpty(): ReminderInstance {
            val reminder = ReminderInstance()
            reminder.message = ""
            return reminder
        }
    }

    override fun getDisplayName(context: Context): String {
        return ""
    }

    /**
     * Always returns false, so this type reports no AppEntity as transferable.
     */
    override fun isTransferable(model: AppEntity): Boolean {
        return false
    }

    override fun getDisplayImageUrl(context: Context): String? {
        return null
    }

    override fun isImageDisplayed(context: Context): Boolean {
        return false
    }
}
