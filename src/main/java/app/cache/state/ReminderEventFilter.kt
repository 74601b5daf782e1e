/*
 * A query filter that parcels only one reminder event id; the private Parcel constructor reads
 * back exactly the single long that writeToParcel writes.
 */
package app.cache.state

import android.os.Parcel
import android.os.Parcelable

class ReminderEventFilter() : QueryFilter {
    var reminderEventId: Long = 0L

    private constructor(source: Parcel) : this() {
        reminderEventId = source.readLong()
    }

    /**
     * isReset and limit ignore assignments and read false and 0, so only the id needs parceling.
     */
    override var isReset: Boolean
        get() = false
        set(value) {}

    override val cachedAt: Long
        get() = 0L

    override var limit: Int
        get() = 0
        set(value) {}

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(reminderEventId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReminderEventFilter> = object : Parcelable.Creator<ReminderEventFilter> {
            override fun createFromParcel(source: Parcel): ReminderEventFilter {
                return ReminderEventFilter(source)
            }

            override fun newArray(size: Int): Array<ReminderEventFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
