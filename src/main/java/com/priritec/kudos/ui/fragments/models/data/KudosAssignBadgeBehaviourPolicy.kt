/*
 * Parcelable holder for a badge limit: whether one is set, its value and how many badges are
 * assigned. consume copies all three fields from another instance, and the parcel constructor
 * reads the fields in the same order writeToParcel writes them.
 */
package com.priritec.kudos.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Arrays

@Keep
class KudosAssignBadgeBehaviourPolicy : Parcelable {
    var badgesLimitSet = false

    var badgesLimit = 0

    var badgesAssigned = 0

    fun consume(model: KudosAssignBadgeBehaviourPolicy) {
        badgesAssigned = model.badgesAssigned
        badgesLimit = model.badgesLimit
        badgesLimitSet = model.badgesLimitSet
    }

    /**
     * Every instance equals every other regardless of its fields, and hashCode matches this, so a
     * hash set keeps at most one instance.
     */
    override fun equals(other: Any?): Boolean {
        return other is KudosAssignBadgeBehaviourPolicy
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any>(KudosAssignBadgeBehaviourPolicy::class.java))
    }

    constructor() {}

    constructor(p: Parcel) {
        badgesAssigned = p.readInt()
        badgesLimit = p.readInt()
        badgesLimitSet = p.readInt() == 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(badgesAssigned)
        dest.writeInt(badgesLimit)
        // The flag travels as an int, 1 for true and 0 for false, and the reader treats only 1 as
        // true.
        dest.writeInt(if (badgesLimitSet) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosAssignBadgeBehaviourPolicy> = object : Parcelable.Creator<KudosAssignBadgeBehaviourPolicy> {
            override fun createFromParcel(source: Parcel): KudosAssignBadgeBehaviourPolicy {
                return KudosAssignBadgeBehaviourPolicy(source)
            }

            override fun newArray(size: Int): Array<KudosAssignBadgeBehaviourPolicy?> {
                return arrayOfNulls(size)
            }
        }
    }
}
