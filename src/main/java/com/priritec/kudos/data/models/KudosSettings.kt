/*
 * Holds an id and three limits, each paired with a flag, and moves them through a Parcel. Each
 * flag travels as an int, written as 1 or 0.
 */
package com.priritec.kudos.data.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class KudosSettings : Parcelable {
    var id: Long = 0
    var positivePointsLimit = 0
    var positivePointsLimitSet = false
    var negativePointsLimit = 0
    var negativePointsLimitSet = false
    var badgesLimit = 0
    var badgesLimitSet = false

    override fun describeContents(): Int {
        return 0
    }

    private constructor(parcel: Parcel) {
        id = parcel.readLong()
        positivePointsLimit = parcel.readInt()
        // Only the value 1 reads back as true; any other int becomes false.
        positivePointsLimitSet = parcel.readInt() == 1
        negativePointsLimit = parcel.readInt()
        negativePointsLimitSet = parcel.readInt() == 1
        badgesLimit = parcel.readInt()
        badgesLimitSet = parcel.readInt() == 1
    }

    constructor()

    /**
     * The write order is the long id, then value-and-flag pairs for the positive, negative and
     * badge limits; the reading constructor must match it field for field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(positivePointsLimit)
        dest.writeInt(if (positivePointsLimitSet) 1 else 0)
        dest.writeInt(negativePointsLimit)
        dest.writeInt(if (negativePointsLimitSet) 1 else 0)
        dest.writeInt(badgesLimit)
        dest.writeInt(if (badgesLimitSet) 1 else 0)
    }

    companion object {
        /**
         * Returns settings with every limit at 0 and every flag false.
         */
        fun create(): KudosSettings {
            return KudosSettings()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<KudosSettings> = object : Parcelable.Creator<KudosSettings> {
            override fun createFromParcel(source: Parcel): KudosSettings {
                return KudosSettings(source)
            }

            override fun newArray(size: Int): Array<KudosSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
