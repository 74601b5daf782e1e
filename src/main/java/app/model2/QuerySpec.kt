/*
 * Holds sort columns, a direction per column, and a limit and offset, and parcels them. Callers
 * fill it with setColumns, setAscs and setLimit. Readers query getColumn and isAsc by index, where
 * index 0 is the default, and size reports how many column-direction pairs line up. Each array is
 * written as a length, followed by the array only when it is non-empty, and the Parcel constructor
 * reads them back in that order.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

open class QuerySpec : QueryOptions {
    private var mColumns: Array<String?>? = null
    // 1 marks an ascending column, 0 a descending one
    private var mAscs: IntArray? = null
    override fun getColumn(): String? {
        return getColumn(0)
    }

    override fun isAsc(): Boolean {
        return isAsc(0)
    }

    private var limit: Long = 0
    private var offset: Long = 0
    override fun getLimit(): Long = limit
    override fun getOffset(): Long = offset
    fun setColumns(column: Array<String?>?) {
        mColumns = column
    }

    /**
     * A null array leaves the previous directions untouched. For example, [true, false] is stored
     * as [1, 0].
     */
    fun setAscs(ascs: BooleanArray?) {
        if (ascs != null) {
            mAscs = IntArray(ascs.size)
            val len = ascs.size
            for (i in 0 until len) {
                if (mAscs != null) {
                    mAscs!![i] = if (ascs[i]) 1 else 0
                }
            }
        }
    }

    fun setLimit(limit: Int) {
        this.limit = limit.toLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Counts pairs only when both arrays exist with equal length. For example, 3 columns with 2
     * directions gives 0.
     */
    fun size(): Int {
        var size = 0
        if (mColumns != null && mAscs != null && mColumns!!.size == mAscs!!.size) {
            size = mColumns!!.size
        }
        return size
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (mColumns != null) mColumns!!.size else 0)
        if (mColumns != null && mColumns!!.size > 0) {
            dest.writeStringArray(mColumns)
        }
        dest.writeInt(if (mAscs != null) mAscs!!.size else 0)
        if (mAscs != null && mAscs!!.size > 0) {
            dest.writeIntArray(mAscs)
        }
        dest.writeLong(limit)
        dest.writeLong(offset)
    }

    /**
     * An index past the end yields null rather than an exception. isAsc likewise yields false
     * there, so a missing direction reads as descending.
     */
    fun getColumn(index: Int): String? {
        var column: String? = null
        if (mColumns != null && mColumns!!.size > index) {
            column = mColumns!![index]
        }
        return column
    }

    fun isAsc(index: Int): Boolean {
        var isAsc = false
        if (mAscs != null && mAscs!!.size > index) {
            isAsc = mAscs!![index] == 1
        }
        return isAsc
    }

    constructor() {}

    private constructor(`in`: Parcel) {
        val columnSize = `in`.readInt()
        // The length written first lets the array be sized before readStringArray, which needs the
        // stored length to match. A length of 0 means no array follows, and mColumns stays null.
        if (columnSize > 0) {
            val columns = arrayOfNulls<String>(columnSize)
            `in`.readStringArray(columns)
            setColumns(columns)
        }
        val ascSize = `in`.readInt()
        if (ascSize > 0) {
            val ascs = IntArray(ascSize)
            `in`.readIntArray(ascs)
            mAscs = ascs
        }
        limit = `in`.readLong()
        offset = `in`.readLong()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuerySpec> = object : Parcelable.Creator<QuerySpec> {
            override fun createFromParcel(source: Parcel): QuerySpec {
                return QuerySpec(source)
            }

            override fun newArray(size: Int): Array<QuerySpec?> {
                return arrayOfNulls(size)
            }
        }
    }
}
