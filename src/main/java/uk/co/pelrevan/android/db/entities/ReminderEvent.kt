/*
 * Holds a reminder record with an id, a completion flag, an assignment id and type, a repeat rule
 * taken from six string constants, a message and an origin date kept in milliseconds. It can also
 * be written to and rebuilt from an Android Parcel. The date and message live in raw Long and
 * String fields, and the Date and CharSequence properties convert on each access. writeToParcel
 * and CREATOR.createFromParcel must keep the same field order and types, because the parcel holds
 * only values and no field names.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.StringDef
import java.util.Date
import uk.co.pelrevan.android.models.Correspondable

@Keep
class ReminderEvent(
    override var id: Long = 0,
    var isCompleted: Boolean = false,
    var assignmentId: Long = 0,
    var assignmentType: String = "",
    @RepeatType2
    var repeatType: String = REPEAT_TYPE_NEVER,
    override var cachedAt: Long = 0,
    var mMessage: String = "",
    var mReminderOriginDateMillis: Long = 0
) : Parcelable, Correspondable {

    /**
     * Each read builds a new Date from the stored milliseconds. Changing the returned Date leaves
     * this event unchanged; only assigning a Date updates it.
     */
    var reminderOriginDate: Date
        get() = Date(mReminderOriginDateMillis)
        set(date) {
            mReminderOriginDateMillis = date.time
        }

    /**
     * Any assigned CharSequence is reduced to a plain String, so spans or styling are lost and
     * reads return that String.
     */
    var message: CharSequence
        get() = mMessage
        set(value) {
            mMessage = value.toString()
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the parcel layout that CREATOR reads back. isCompleted is sent as an Int, 1
     * for true and 0 for false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(if (this.isCompleted) 1 else 0)
        parcel.writeLong(assignmentId)
        parcel.writeString(assignmentType)
        parcel.writeString(repeatType)
        parcel.writeLong(cachedAt)
        parcel.writeString(mMessage)
        parcel.writeLong(mReminderOriginDateMillis)
    }

    /**
     * Runtime retention keeps this StringDef for lint checks on repeatType. Nothing in this class
     * rejects other strings at assignment.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @StringDef(
        REPEAT_TYPE_EVERY_DAY,
        REPEAT_TYPE_EVERY_WEEK,
        REPEAT_TYPE_EVERY_TWO_WEEKS,
        REPEAT_TYPE_EVERY_MONTH,
        REPEAT_TYPE_EVERY_YEAR,
        REPEAT_TYPE_NEVER
    )
    annotation class RepeatType2

    companion object {

        const val REPEAT_TYPE_EVERY_DAY = "every_day"
        const val REPEAT_TYPE_EVERY_WEEK = "week"
        const val REPEAT_TYPE_EVERY_TWO_WEEKS = "every_two_weeks"
        const val REPEAT_TYPE_EVERY_MONTH = "every_month"
        const val REPEAT_TYPE_EVERY_YEAR = "every_year"
        const val REPEAT_TYPE_NEVER = "never"

        @JvmField
        val CREATOR: Parcelable.Creator<ReminderEvent> = object : Parcelable.Creator<ReminderEvent> {
            // Values are read in exactly the order writeToParcel wrote them, and any nonzero Int
            // becomes true. The !! throws if a string slot reads as null.
            override fun createFromParcel(parcel: Parcel): ReminderEvent {
                return ReminderEvent(
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<ReminderEvent?> {
                return arrayOfNulls(size)
            }
        }

        const val TABLE = "reminder_events"
        /**
         * The result has the constructor defaults. Setting message and repeatType here repeats
         * values those defaults already give.
         */
        fun createEmpty(): ReminderEvent {
            val reminder = ReminderEvent()
            reminder.message = ""
            reminder.repeatType = REPEAT_TYPE_NEVER
            return reminder
        }
    }
}
