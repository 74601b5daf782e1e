/*
 * Carries filter values (limit, a due-date range in millis, completion flags, teacher id,
 * submission type, offline flags, task ids and a custom flag) as a QueryFilter that can travel
 * through an Android Parcel. The secondary constructors chain down to the primary one and fill
 * every field they do not take with 0, false or null. writeToParcel and ParcelCreator must keep
 * the same field order.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.cache.state.QueryFilter

@Keep
class ToDoItemCollectionFilter(
    override var limit: Int = 0,
    var startDueMillis: Long = 0,
    var endDueMillis: Long = 0,
    var isCompleted: Boolean = false,
    var isCompletedFilterable: Boolean = false,
    var teacherId: Long = 0,
    var submissionType: String? = null,
    override var isReset: Boolean = false,
    var isParent: Boolean = false,
    var id: Long = 0,
    override var cachedAt: Long = 0,
    var isOfflineFilterable: Boolean = false,
    var isOffline: Boolean = false,
    var classTaskId: Long = 0,
    var recurringParentTaskId: Long = 0,
    var isCustom: Boolean? = null
) : QueryFilter {

    /**
     * Chains to the nine-argument constructor with teacherId 0 and isParent false, so every field
     * other than the seven given keeps its default.
     */
    constructor(
        limit: Int,
        isReset: Boolean,
        startDueMillis: Long,
        endDueMillis: Long,
        isCompleted: Boolean,
        isCompletedFilterable: Boolean,
        id: Long
    ) : this (
        0,
        limit,
        isReset,
        startDueMillis,
        endDueMillis,
        isCompleted,
        isCompletedFilterable,
        false,
        id
    )

    /**
     * Reorders its arguments into the primary constructor's order and sets submissionType and
     * isCustom to null, and cachedAt, the offline flags, classTaskId and recurringParentTaskId to
     * 0 or false.
     */
    constructor(
        teacherId: Long = 0,
        limit: Int,
        isReset: Boolean,
        startDueMillis: Long,
        endDueMillis: Long,
        isCompleted: Boolean,
        isCompletedFilterable: Boolean,
        isParent: Boolean = false,
        id: Long
    ) : this (
        limit,
        startDueMillis,
        endDueMillis,
        isCompleted,
        isCompletedFilterable,
        teacherId,
        null,
        isReset,
        isParent,
        id,
        0,
        false,
        false,
        0,
        0,
        null
    )

    /**
     * Same as the nine-argument constructor with isParent fixed to false.
     */
    constructor(
        teacherId: Long,
        limit: Int,
        isReset: Boolean,
        startDueMillis: Long,
        endDueMillis: Long,
        isCompleted: Boolean,
        isCompletedFilterable: Boolean,
        id: Long
    ) : this (
        teacherId,
        limit,
        isReset,
        startDueMillis,
        endDueMillis,
        isCompleted,
        isCompletedFilterable,
        false,
        id
    )

    override fun describeContents() = 0

    /**
     * Booleans are written as ints 1 or 0 and the nullable submissionType through writeString; the
     * order here follows the primary constructor's parameter order, which ParcelCreator depends
     * on.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(limit)
        out.writeLong(startDueMillis)
        out.writeLong(endDueMillis)
        out.writeInt(if (isCompleted) 1 else 0)
        out.writeInt(if (isCompletedFilterable) 1 else 0)
        out.writeLong(teacherId)
        out.writeString(submissionType)
        out.writeInt(if (isReset) 1 else 0)
        out.writeInt(if (isParent) 1 else 0)
        out.writeLong(id)
        out.writeLong(cachedAt)
        out.writeInt(if (isOfflineFilterable) 1 else 0)
        out.writeInt(if (isOffline) 1 else 0)
        out.writeLong(classTaskId)
        out.writeLong(recurringParentTaskId)

        // Nullable isCustom gets a presence flag before its value: null writes 0, false writes 1
        // then 0, and true writes 1 then 1.
        isCustom?.let {
            out.writeInt(1)
            out.writeInt(if (it) 1 else 0)
        } ?: out.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToDoItemCollectionFilter> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ToDoItemCollectionFilter> {
        override fun createFromParcel(parcel: Parcel) = ToDoItemCollectionFilter(
            parcel.readInt(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readLong(),
            if (parcel.readInt() == 0) {
                // A presence flag of 0 means isCustom was null, and no value int follows.
                null
            } else {
                parcel.readInt() != 0
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<ToDoItemCollectionFilter?>(size)
    }
}
