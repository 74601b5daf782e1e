/*
 * Parcels a nullable list of string ids plus a reset flag, written and read in the same order.
 */
package app.cache.state

import android.os.Parcel
import android.os.Parcelable

class StringIdsFilter(
    var ids: List<String>? = null,
    override var isReset: Boolean = false,
) : QueryFilter {
    /**
     * cachedAt and limit are not parceled, so a rebuilt filter has limit 0.
     */
    override val cachedAt = 0L

    override var limit: Int = 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        i: Int,
    ) {
        // writeStringList records null distinctly, so createStringArrayList returns null for a
        // null list and an empty list for an empty one.
        out.writeStringList(ids)
        out.writeInt(if (isReset) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StringIdsFilter> = Creator()

        class Creator : Parcelable.Creator<StringIdsFilter> {
            override fun createFromParcel(parcel: Parcel): StringIdsFilter {
                val ids = parcel.createStringArrayList()
                val reset = (parcel.readInt() != 0)
                return StringIdsFilter(ids, reset)
            }

            override fun newArray(size: Int): Array<StringIdsFilter?> = arrayOfNulls(size)
        }
    }
}
