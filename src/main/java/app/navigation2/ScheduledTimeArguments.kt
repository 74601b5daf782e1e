/*
 * Sends time-picker arguments through a Parcel: an id, an optional tag, an optional hour and
 * minute, and an optional range limiter. Each optional number or object is preceded by a presence
 * int. fromBundle recovers them from the time picker dialog's generated args.
 */
package app.navigation2

import kotlinx.parcelize.parcelableCreator
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import fragmentargs.DefaultTimePickerDialogFragmentArgs
import fragmentargs.TimePickerRangeLimiter

/**
 * timeRangeLimiter has no default value, so every caller must pass it, even if only as null.
 */
class ScheduledTimeArguments(
    override val dataAccessId: Long,
    val tag: String? = null,
    val hour: Int? = null,
    val minute: Int? = null,
    val timeRangeLimiter: TimePickerRangeLimiter?
): FeedItemParcel {

    class ParcelCreator : Parcelable.Creator<ScheduledTimeArguments> {
        /**
         * This reads in the exact order writeToParcel writes. Named arguments run top to bottom,
         * so each flag is read just before its value.
         */
        override fun createFromParcel(parcel: Parcel) =
            ScheduledTimeArguments(
                dataAccessId = parcel.readLong(),
                tag = parcel.readString(),
                hour = if (parcel.readInt() == 0) null else parcel.readInt(),
                minute = if (parcel.readInt() == 0) null else parcel.readInt(),
                timeRangeLimiter = if (parcel.readInt() == 0) null else parcelableCreator<TimePickerRangeLimiter>().createFromParcel(parcel)
            )

        override fun newArray(size: Int) = arrayOfNulls<ScheduledTimeArguments>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)
        // writeString records null itself, so tag needs no separate presence flag.
        out.writeString(tag)

        // For example, hour = null with minute = 30 writes 0, then 1 and 30.
        if (hour == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(hour)
        }

        if (minute == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(minute)
        }

        if (timeRangeLimiter == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            timeRangeLimiter.writeToParcel(out, flags)
        }
    }

    companion object {
        fun fromBundle(bundle: Bundle) =
            DefaultTimePickerDialogFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments

        @JvmField
        val CREATOR: Parcelable.Creator<ScheduledTimeArguments> = ParcelCreator()

    }
}
