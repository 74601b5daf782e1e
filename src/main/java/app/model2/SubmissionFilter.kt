/*
 * Holds the criteria for a submission query and round-trips them through a Parcel: a row limit,
 * one submission, an event type, offline flags, a reset flag and a cache timestamp. The public
 * Parcel constructor and writeToParcel must keep the same field order, with booleans stored as 1
 * or 0 ints.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.Submission

class SubmissionFilter: QueryFilter {

    override var limit: Int = 0
    override var isReset: Boolean = false
    var submission: Submission? = null
    var eventType: String? = null
    override var cachedAt: Long = 0
    var isOfflineFilterable: Boolean = false
    var isOffline: Boolean = false

    constructor(parcel: Parcel) {
        limit = parcel.readInt()
        isReset = parcel.readInt() == 1
        // The nested Submission is read with its own class loader, and a null written by
        // writeParcelable comes back as null.
        submission = parcel.readParcelable(Submission::class.java.classLoader)
        eventType = parcel.readString()
        cachedAt = parcel.readLong()
        isOfflineFilterable = parcel.readInt() == 1
        isOffline = parcel.readInt() == 1
    }

    constructor() {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(limit)
        dest.writeInt(if (isReset) 1 else 0)
        dest.writeParcelable(submission, 0)
        dest.writeString(eventType)
        dest.writeLong(cachedAt)
        dest.writeInt(if (isOfflineFilterable) 1 else 0)
        dest.writeInt(if (isOffline) 1 else 0)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<SubmissionFilter> = object: Parcelable.Creator<SubmissionFilter> {

            override fun createFromParcel(source: Parcel): SubmissionFilter {
                return SubmissionFilter(source)
            }

            override fun newArray(size: Int): Array<SubmissionFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
