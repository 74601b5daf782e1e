/*
 * Holds a paged query over a millisecond time window for one student and round-trips it through a
 * Parcel.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import app.cache.state.QueryFilter

class SyncQuery() : QueryFilter {
    /**
     * This body runs after the property initializers, so the parcel values replace the zero
     * defaults. Fields are read in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        limit = parcel.readInt()
        startMillis = parcel.readLong()
        endMillis = parcel.readLong()
        studentId = parcel.readLong()
        isReset = parcel.readInt() == 1
        cachedAt = parcel.readLong()
    }

    override var limit: Int = 0
    override var isReset: Boolean = false
    override var cachedAt: Long = 0
    var startMillis: Long = 0L
    var endMillis: Long = 0L
    var studentId: Long = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(limit)
        parcel.writeLong(startMillis)
        parcel.writeLong(endMillis)
        parcel.writeLong(studentId)
        // Booleans are written as ints, 1 for true and 0 for false, because the reader tests for
        // == 1.
        parcel.writeInt(if (isReset) 1 else 0)
        parcel.writeLong(cachedAt)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SyncQuery> {
            override fun createFromParcel(parcel: Parcel): SyncQuery {
                return SyncQuery(parcel)
            }

            override fun newArray(size: Int): Array<SyncQuery?> {
                return arrayOfNulls(size)
            }
        }
    }
}
