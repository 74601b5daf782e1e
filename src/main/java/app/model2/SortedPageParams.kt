/*
 * Holds a sort column, a sort direction and a limit/offset paging window for a query, and writes
 * them into and out of a Parcel. Java callers get column(), limit(), offset() and asc() through
 * the JvmName getters. Each property is also returned by an override required by QueryOptions.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

/**
 * Sort column, direction and paging window; offset can only be set from inside this class.
 */
class SortedPageParams: QueryOptions {

    @get:JvmName("column")
    var column: String? = null
    @get:JvmName("limit")
    var limit: Long = 0L
    /**
     * Starts at 0; the private setter means it changes only when the object is read from a parcel.
     */
    @get:JvmName("offset")
    var offset: Long = 0L
        private set
    @get:JvmName("asc")
    var isAsc: Boolean = false

    // SortParams is a Java interface: its getters are overridden as functions.
    override fun getColumn(): String? = column
    override fun getLimit(): Long = limit
    override fun getOffset(): Long = offset
    override fun isAsc(): Boolean = isAsc

    /**
     * The read order here differs from the declaration order: column, direction as 1/0, limit,
     * then offset. It must match writeToParcel.
     */
    private constructor(parcel: Parcel) {
        column = parcel.readString()
        isAsc = parcel.readInt() == 1
        limit = parcel.readLong()
        offset = parcel.readLong()
    }

    constructor() {
    }

    /**
     * Takes an Int and widens it to Long; for example, 25 is stored as 25L.
     */
    fun setLimit(value: Int) {
        limit = value.toLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(column)
        dest.writeInt(if (isAsc) 1 else 0)
        dest.writeLong(limit)
        dest.writeLong(offset)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SortedPageParams> = object : Parcelable.Creator<SortedPageParams> {

            override fun createFromParcel(source: Parcel): SortedPageParams {
                return SortedPageParams(source)
            }

            override fun newArray(size: Int): Array<SortedPageParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
