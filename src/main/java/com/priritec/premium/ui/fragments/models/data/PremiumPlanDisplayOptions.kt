/*
 * Carries a display flag and an optional current subscription plan through Android parcels.
 * writeToParcel and the nested creator must agree on field order: the flag as an int, then a
 * presence int, then the plan's enum name only when a plan exists. CREATOR exposes that creator
 * for the platform.
 */
package com.priritec.premium.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.SubscriptionPackage

@Keep
class PremiumPlanDisplayOptions(
    val shouldDisplayPremiumPlan: Boolean = false,
    val currentPlan: SubscriptionPackage? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (shouldDisplayPremiumPlan) 1 else 0)
        // The presence marker goes first so the reader knows whether a name string follows. A null
        // plan writes only 0.
        currentPlan?.let {
            out.writeInt(1)
            out.writeString(it.name)
        } ?: out.writeInt(0)
    }

    override fun describeContents(): Int = 0

    class PremiumPlanDisplayOptionsCreator : Parcelable.Creator<PremiumPlanDisplayOptions> {
        override fun createFromParcel(parcel: Parcel) = PremiumPlanDisplayOptions(
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) SubscriptionPackage.valueOf(parcel.readString()!!) else null
        )

        override fun newArray(size: Int): Array<PremiumPlanDisplayOptions?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PremiumPlanDisplayOptions> = PremiumPlanDisplayOptionsCreator()
    }
}
