/*
 * Holds a paged query filter with registration-group flags and moves it through a Parcel. The
 * no-argument constructor sets limit to 0, isReset to false and both flags to false. The Parcel
 * constructor starts from those values and overwrites every field.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import app.cache.state.QueryFilter

class RegistrationFilter @JvmOverloads constructor(
    override var limit: Int,
    override var isReset: Boolean,
    var isRegistrationGroupFilterable: Boolean = false,
    var isRegistrationGroup: Boolean = false
) : QueryFilter {

    /**
     * cachedAt can be set only inside the class, and here only from a parcel.
     */
    override var cachedAt: Long = 0
        private set

    constructor() : this(0, false)

    /**
     * The read order is limit, the two group flags, isReset, then cachedAt. It must match
     * writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this() {
        limit = parcel.readInt()
        isRegistrationGroupFilterable = parcel.readInt() == 1
        isRegistrationGroup = parcel.readInt() == 1
        isReset = parcel.readInt() == 1
        cachedAt = parcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(limit)
        parcel.writeInt(if (isRegistrationGroupFilterable) 1 else 0)
        parcel.writeInt(if (isRegistrationGroup) 1 else 0)
        parcel.writeInt(if (isReset) 1 else 0)
        parcel.writeLong(cachedAt)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RegistrationFilter> {
            override fun createFromParcel(parcel: Parcel): RegistrationFilter {
                return RegistrationFilter(parcel)
            }

            override fun newArray(size: Int): Array<RegistrationFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
