/*
 * Lists the repeat intervals, each with a stable string id and a display string resource. Each
 * constant computes the next occurrence from an epoch-millisecond time using a calendar from
 * DateUtils. The enum is parcelled by its constant name, while fromId maps stored ids back to
 * constants.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.StringRes
import dates.DateUtils
import uk.co.pelrevan.android.R
import java.util.Calendar

@Keep
enum class RepeatType(val id: String, @StringRes val titleRes: Int) : Parcelable {

    Never("never", R.string.repeat_type_never) {
        // Returns 0 instead of a time, so callers receive 0 rather than a next occurrence.
        override fun nextOccurrenceMillis(millis: Long): Long {
            return 0
        }
    },
    Daily("daily", R.string.repeat_type_daily) {
        override fun nextOccurrenceMillis(millis: Long): Long {
            val calendar = DateUtils.newCalendar()
            calendar.timeInMillis = millis
            calendar.add(Calendar.DATE, 1)
            return calendar.timeInMillis
        }
    },
    Weekly("weekly", R.string.repeat_type_weekly) {
        override fun nextOccurrenceMillis(millis: Long): Long {
            val calendar = DateUtils.newCalendar()
            calendar.timeInMillis = millis
            // Calendar.add with WEEK_OF_MONTH moves forward seven days and carries into the next
            // month when needed.
            calendar.add(Calendar.WEEK_OF_MONTH, 1)
            return calendar.timeInMillis
        }
    },
    BiWeekly("biweekly", R.string.repeat_type_biweekly) {
        override fun nextOccurrenceMillis(millis: Long): Long {
            val calendar = DateUtils.newCalendar()
            calendar.timeInMillis = millis
            // Adds fourteen days in the same way as Weekly.
            calendar.add(Calendar.WEEK_OF_MONTH, 2)
            return calendar.timeInMillis
        }
    },
    Monthly("monthly", R.string.repeat_type_monthly) {
        override fun nextOccurrenceMillis(millis: Long): Long {
            val calendar = DateUtils.newCalendar()
            calendar.timeInMillis = millis
            // Calendar clamps the day when the target month is shorter, so January 31 becomes the
            // last day of February.
            calendar.add(Calendar.MONTH, 1)
            return calendar.timeInMillis
        }
    };

    abstract fun nextOccurrenceMillis(millis: Long): Long

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes the constant name, such as "Daily", not the lowercase id. createFromParcel
        // depends on this because it uses valueOf.
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RepeatType> = object : Parcelable.Creator<RepeatType> {
            override fun createFromParcel(`in`: Parcel): RepeatType {
                // valueOf throws IllegalArgumentException for an unknown name, and the !! throws
                // on a null string.
                return RepeatType.valueOf(`in`.readString()!!)
            }

            override fun newArray(size: Int): Array<RepeatType?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Scans every constant linearly and compares against id, not name, so "daily" finds Daily
         * but "Daily" returns null.
         */
        fun fromId(id: String): RepeatType? {
            for (type in values()) {
                if (type.id == id) {
                    return type
                }
            }
            return null
        }
    }

}
