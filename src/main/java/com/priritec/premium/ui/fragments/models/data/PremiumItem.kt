/*
 * Makes the premium feature entry Parcelable by hand. writeToParcel writes every constructor field
 * in order, and PremiumItemCreator reads them back in that same order into the constructor.
 * Adding, removing or reordering a field must therefore change both sides together. Nullable ints
 * travel as tagged values, and enums travel as their names.
 */
package com.priritec.premium.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.PremiumDescriptionItem
import uk.co.pelrevan.android.models.SubscriptionPackage

/**
 * One feature of the premium catalogue (its id is the feature's AppFeature value): its title (a
 * link when titleLink is set), short description, description rows, the plans that include it, its
 * launch status, the colour of its tab, and its image and icon.
 */
@Keep
class PremiumItem(
    val id: Long,
    val colorCode: String,
    val titleRes: Int,
    val titleLink: String? = null,
    val shortDescriptionRes: Int? = null,
    val premiumDescriptionItems: List<PremiumDescriptionItem> = emptyList(),
    var premiumPlanDisplayOptions: PremiumPlanDisplayOptions = PremiumPlanDisplayOptions(),
    val plansWhereIncluded: List<SubscriptionPackage> = emptyList(),
    val launchStatus: LaunchStatus = LaunchStatus.LAUNCHED,
    val featureImageRes: Int? = null,
    val featureIconRes: Int? = null
) : Parcelable {

    enum class LaunchStatus { COMING_SOON, NEW, LAUNCHED }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(colorCode)
        out.writeInt(titleRes)
        out.writeString(titleLink)
        // writeValue adds a type tag, so null survives the round trip; the reader must use
        // readValue, not readInt.
        out.writeValue(shortDescriptionRes)
        out.writeTypedList(premiumDescriptionItems)
        // The options are written inline with no null marker, so the reader must call
        // PremiumPlanDisplayOptions.CREATOR at exactly this point.
        premiumPlanDisplayOptions.writeToParcel(out, flags)
        // Packages travel by enum name. On read, SubscriptionPackage.valueOf throws
        // IllegalArgumentException for a name the enum no longer has, and LaunchStatus.valueOf
        // does the same.
        out.writeStringList(plansWhereIncluded.map { it.name })
        out.writeString(launchStatus.name)
        out.writeValue(featureImageRes)
        out.writeValue(featureIconRes)
    }

    class PremiumItemCreator : Parcelable.Creator<PremiumItem> {
        override fun createFromParcel(parcel: Parcel) = PremiumItem(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.createTypedArrayList(PremiumDescriptionItem.CREATOR)!!,
            PremiumPlanDisplayOptions.CREATOR.createFromParcel(parcel),
            parcel.createStringArrayList()!!.map { SubscriptionPackage.valueOf(it) },
            LaunchStatus.valueOf(parcel.readString()!!),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Int?
        )

        override fun newArray(size: Int) = arrayOfNulls<PremiumItem>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PremiumItem> = PremiumItemCreator()
    }
}
