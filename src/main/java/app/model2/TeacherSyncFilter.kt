/*
 * Holds a teacher-side query filter: teacher, class group, paging, selected date, due-date window,
 * type, offline flags and school. It moves this filter through a Parcel. The shorter constructors
 * all lead to the primary one and fill missing values with 0, false or null. The Parcel
 * constructor starts from the all-default instance and overwrites each field in writeToParcel's
 * order, with cachedAt between type and the offline flags.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import app.cache.state.QueryFilter

class TeacherSyncFilter(
    var teacherId: Long,
    var classGroupId: Long, //referenced class group id
    override var limit: Int,
    override var isReset: Boolean,
    var selectedMillis: Long,
    var startDueMillis: Long,
    var endDueMillis: Long,
    var type: String?,
    var isOfflineFilterable: Boolean,
    var isOffline: Boolean,
    var schoolId: Long
) : QueryFilter {


    override var cachedAt: Long = 0
        private set

    /**
     * Called with only limit and isReset, this sets teacherId and classGroupId to 0 and passes on
     * to the eight-argument constructor below.
     */
    @JvmOverloads
    constructor(
        limit: Int,
        isReset: Boolean,
        selectedMillis: Long = 0L,
        startDueMillis: Long = 0L,
        endDueMillis: Long = 0L
    ) : this(0L, 0L, limit, isReset, selectedMillis, startDueMillis, endDueMillis, 0L)

    // The last value is accepted but not stored.
    @JvmOverloads
    constructor(
        teacherId: Long,
        classGroupId: Long,
        limit: Int,
        isReset: Boolean,
        selectedMillis: Long = 0L,
        startDueMillis: Long = 0L,
        endDueMillis: Long = 0L,
        unused: Long = 0L
    ) : this(teacherId, classGroupId, limit, isReset, selectedMillis, startDueMillis, endDueMillis, null, false, false, 0L)

    /**
     * Every field starts at zero, false or null; the Parcel constructor starts from this.
     */
    constructor() : this(0L, 0L, 0, false, 0L, 0L, 0L, null, false, false, 0L)

    constructor(parcel: Parcel) : this() {
        teacherId = parcel.readLong()
        classGroupId = parcel.readLong()
        limit = parcel.readInt()
        isReset = parcel.readInt() == 1
        selectedMillis = parcel.readLong()
        startDueMillis = parcel.readLong()
        endDueMillis = parcel.readLong()
        type = parcel.readString()
        // cachedAt has a private setter, and in this class only this parcel read assigns it.
        cachedAt = parcel.readLong()
        isOfflineFilterable = parcel.readInt() == 1
        isOffline = parcel.readInt() == 1
        schoolId = parcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(teacherId)
        parcel.writeLong(classGroupId)
        parcel.writeInt(limit)
        parcel.writeInt(if (isReset) 1 else 0)
        parcel.writeLong(selectedMillis)
        parcel.writeLong(startDueMillis)
        parcel.writeLong(endDueMillis)
        parcel.writeString(type)
        parcel.writeLong(cachedAt)
        parcel.writeInt(if (isOfflineFilterable) 1 else 0)
        parcel.writeInt(if (isOffline) 1 else 0)
        parcel.writeLong(schoolId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TeacherSyncFilter> {
            override fun createFromParcel(parcel: Parcel): TeacherSyncFilter {
                return TeacherSyncFilter(parcel)
            }

            override fun newArray(size: Int): Array<TeacherSyncFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
