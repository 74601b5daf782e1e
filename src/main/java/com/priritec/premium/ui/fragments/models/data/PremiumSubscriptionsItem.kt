/*
 * Describes one premium subscription offering as a parcelable AppEntity: its name, features, sales
 * points, product key, price, timeframe and status flags. writeToParcel and the nested creator
 * must keep the same field order, because the parcel carries no field names. Equality and hashing
 * use only id and take the place of the versions a data class would generate.
 */
package com.priritec.premium.ui.fragments.models.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.priritec.premium.data.models.AppSubscription
import java.util.Arrays
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.PremiumFeature

@Keep
data class PremiumSubscriptionsItem(
    val id: Long = 0L,
    val name: String = "",
    val premiumFeatures: List<PremiumFeature> = emptyList(),
    val salesPoints: List<String> = emptyList(),
    val productKey: String = "",
    val price: String = "",
    val timeframe: AppSubscription.Timeframe = AppSubscription.Timeframe.Unknown,
    val isDeprecated: Boolean = false,
    val isSubscribed: Boolean = false,
    override val cachedAt: Long = 0L
) : AppEntity {

    @Suppress("DEPRECATION")
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        // The count goes first so the reader knows how many features to read. For example, two
        // features write 2 followed by two tagged parcelables.
        out.writeInt(premiumFeatures.size)
        premiumFeatures.forEach { out.writeParcelable(it, flags) }
        out.writeStringList(salesPoints)
        out.writeString(productKey)
        out.writeString(price)
        // The timeframe is stored by its enum name. Reading uses valueOf, which throws
        // IllegalArgumentException for a name with no matching Timeframe constant.
        out.writeString(timeframe.name)
        // Booleans travel as ints: true is written as 1, and the reader treats any nonzero value
        // as true.
        out.writeInt(if (isDeprecated) 1 else 0)
        out.writeInt(if (isSubscribed) 1 else 0)
        out.writeLong(cachedAt)
    }

    override fun describeContents(): Int = 0

    /**
     * Two items with the same id but a different price or isSubscribed still compare equal.
     */
    override fun equals(other: Any?): Boolean =
        other is PremiumSubscriptionsItem && other.id == id

    override fun hashCode(): Int = Arrays.hashCode(arrayOf(id))

    override fun getDisplayName(context: Context) = super.getDisplayName(context)

    override fun getDisplayImageUrl(context: Context) = super.getDisplayImageUrl(context)

    override fun isTransferable(entity: AppEntity) = super.isTransferable(entity)

    override fun isImageDisplayed(context: Context) = super.isImageDisplayed(context)

    class PremiumSubscriptionsItemCreator : Parcelable.Creator<PremiumSubscriptionsItem> {
        @Suppress("DEPRECATION")
        override fun createFromParcel(parcel: Parcel) = PremiumSubscriptionsItem(
            parcel.readLong(),
            parcel.readString()!!,
            mutableListOf<PremiumFeature>().apply {
                // Reads back exactly the count written earlier, and the !! fails fast if a null
                // feature comes back.
                repeat(parcel.readInt()) {
                    add(parcel.readParcelable<PremiumFeature>(PremiumSubscriptionsItem::class.java.classLoader)!!)
                }
            },
            parcel.createStringArrayList()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            AppSubscription.Timeframe.valueOf(parcel.readString()!!),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readLong()
        )

        override fun newArray(size: Int): Array<PremiumSubscriptionsItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PremiumSubscriptionsItem> = PremiumSubscriptionsItemCreator()
    }
}
