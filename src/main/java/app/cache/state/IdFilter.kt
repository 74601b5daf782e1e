/*
 * Carries an optional list of numeric ids and a reset flag across a Parcel. writeToParcel and the
 * Creator must handle the fields in the same order.
 */
package app.cache.state

import android.os.Parcel
import android.os.Parcelable

class IdFilter(
    var ids: List<Long>? = null,
    override var isReset: Boolean = false,
) : QueryFilter {
    /**
     * cachedAt is fixed at zero and limit is never parceled, so a filter rebuilt from a Parcel has
     * limit 0.
     */
    override val cachedAt get() = 0L

    override var limit: Int = 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        i: Int,
    ) {
        // A leading 0 marks a null list and 1 a present one, so an empty list (written as 1, 0)
        // stays distinct from null (written as 0).
        if (ids == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(ids!!.size)
            for (item in ids!!) {
                out.writeLong(item)
            }
        }
        out.writeInt(if (isReset) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdFilter> = Creator()

        class Creator : Parcelable.Creator<IdFilter> {
            override fun createFromParcel(parcel: Parcel): IdFilter {
                var ids: MutableList<Long>? = null
                var size = parcel.readInt()
                // A nonzero marker means a size follows, then that many longs; for example ids [5,
                // 9] arrive as 1, 2, 5, 9.
                if (size != 0) {
                    size = parcel.readInt()
                    ids = ArrayList(size)
                    for (i in 0..<size) {
                        ids.add(parcel.readLong())
                    }
                }
                val reset = (parcel.readInt() != 0)
                return IdFilter(ids, reset)
            }

            override fun newArray(size: Int): Array<IdFilter?> = arrayOfNulls(size)
        }
    }
}
