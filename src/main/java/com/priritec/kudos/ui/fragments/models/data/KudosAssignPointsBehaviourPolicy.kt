/*
 * Parcelable holder for point limits, kept separately for positive and negative points: for each
 * kind, whether a limit is set, the limit, and the points already assigned. consume copies all six
 * fields. The parcel constructor reads them in the order writeToParcel writes them, the negative
 * group first and then the positive group.
 */
package com.priritec.kudos.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Arrays

@Keep
class KudosAssignPointsBehaviourPolicy : Parcelable {
    var positivePointsLimitSet = false
    var negativePointsLimitSet = false
    /**
     * Assigned totals are Long while limits are Int, so the parcel writes them with writeLong and
     * writeInt respectively. Changing a type on only one side would shift every later field.
     */
    var negativePointsAssigned: Long = 0
    var negativePointsLimit: Int = 0
    var positivePointsAssigned: Long = 0
    var positivePointsLimit: Int = 0

    fun consume(model: KudosAssignPointsBehaviourPolicy) {
        negativePointsAssigned = model.negativePointsAssigned
        negativePointsLimit = model.negativePointsLimit
        negativePointsLimitSet = model.negativePointsLimitSet
        positivePointsAssigned = model.positivePointsAssigned
        positivePointsLimit = model.positivePointsLimit
        positivePointsLimitSet = model.positivePointsLimitSet
    }

    /**
     * Any two instances are equal and share one hash code, whatever their fields.
     */
    override fun equals(other: Any?): Boolean {
        return other is KudosAssignPointsBehaviourPolicy
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any>(KudosAssignPointsBehaviourPolicy::class.java))
    }

    constructor() {}
    constructor(p: Parcel) {
        negativePointsAssigned = p.readLong()
        negativePointsLimit = p.readInt()
        negativePointsLimitSet = p.readInt() == 1
        positivePointsAssigned = p.readLong()
        positivePointsLimit = p.readInt()
        positivePointsLimitSet = p.readInt() == 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(negativePointsAssigned)
        dest.writeInt(negativePointsLimit)
        // Flags are written as 1 or 0, and the reader counts only 1 as true.
        dest.writeInt(if (negativePointsLimitSet) 1 else 0)
        dest.writeLong(positivePointsAssigned)
        dest.writeInt(positivePointsLimit)
        dest.writeInt(if (positivePointsLimitSet) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosAssignPointsBehaviourPolicy> = object : Parcelable.Creator<KudosAssignPointsBehaviourPolicy> {
            override fun createFromParcel(source: Parcel): KudosAssignPointsBehaviourPolicy {
                return KudosAssignPointsBehaviourPolicy(source)
            }

            override fun newArray(size: Int): Array<KudosAssignPointsBehaviourPolicy?> {
                return arrayOfNulls(size)
            }
        }
    }
}
