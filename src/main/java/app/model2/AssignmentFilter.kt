/*
 * Holds the criteria for an assignment query and passes them through a Parcel: selected ids, one
 * assignment, a type string, offline flags, a reset flag and a cache timestamp. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, with booleans stored as 1 or 0
 * ints. Any new field therefore needs matching lines in both.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.Assignment

class AssignmentFilter: QueryFilter {

    var ids: ArrayList<Long> = arrayListOf()
    override var isReset: Boolean = false
    var assignment: Assignment? = null
    var type: String? = null
    override var cachedAt: Long = 0L
    /**
     * Always reads 0 and drops any value assigned to it; limit is not written to the parcel
     * either.
     */
    override var limit: Int
        get() = 0
        set(value) {}
    var isOfflineFilterable: Boolean = false
    var isOffline: Boolean = false

    constructor()

    constructor(parcel: Parcel): this() {
        // readList appends into the freshly created empty list, so ids come back in the order they
        // were written.
        parcel.readList(ids, Long::class.java.classLoader)
        isReset = parcel.readInt() == 1
        assignment = parcel.readParcelable(Assignment::class.java.classLoader)
        type = parcel.readString()
        cachedAt = parcel.readLong()
        isOfflineFilterable = parcel.readInt() == 1
        isOffline = parcel.readInt() == 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(ids)
        dest.writeInt(if (isReset) 1 else 0)
        dest.writeParcelable(assignment, 0)
        dest.writeString(type)
        dest.writeLong(cachedAt)
        dest.writeInt(if (isOfflineFilterable) 1 else 0)
        dest.writeInt(if (isOffline) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AssignmentFilter> = object : Parcelable.Creator<AssignmentFilter> {

            override fun createFromParcel(source: Parcel): AssignmentFilter {
                return AssignmentFilter(source)
            }

            override fun newArray(size: Int): Array<AssignmentFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
