/*
 * Carries a query string, a row limit, a reset flag and a cache timestamp for a paged lookup, and
 * can be written into a Parcel and read back from it.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import app.cache.state.QueryFilter

class PagedQuery: QueryFilter {

    var query: String? = null
    override var limit: Int = 0
    override var isReset: Boolean = false
    override var cachedAt: Long = 0L

    /**
     * Private, so only CREATOR rebuilds an instance from a parcel; the reads must follow
     * writeToParcel's order: query, limit, reset as 1/0, then cachedAt.
     */
    private constructor(parcel: Parcel) {
        query = parcel.readString()
        limit = parcel.readInt()
        isReset = parcel.readInt() == 1
        cachedAt = parcel.readLong()
    }

    constructor() {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(query)
        dest.writeInt(limit)
        dest.writeInt(if (isReset) 1 else 0)
        dest.writeLong(cachedAt)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PagedQuery> = object : Parcelable.Creator<PagedQuery> {

            override fun createFromParcel(source: Parcel): PagedQuery {
                return PagedQuery(source)
            }

            override fun newArray(size: Int): Array<PagedQuery?> {
                return arrayOfNulls(size)
            }
        }
    }
}
