/*
 * Pairs an AppSubscription with a Profile and a cache timestamp as a parcelable AppEntity. Writing
 * and reading follow one fixed order: the subscription's own fields inline, then the profile as a
 * tagged parcelable, then cachedAt. Identity rests only on the subscription id. The display and
 * transfer methods simply defer to AppEntity's defaults.
 */
package com.priritec.premium.ui.fragments.models.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.priritec.premium.data.models.AppSubscription
import java.util.Arrays
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Profile

@Keep
class PremiumSubscriptionPurchaseItem(
    val appSubscription: AppSubscription,
    val profile: Profile,
    override val cachedAt: Long = 0
) : AppEntity {

    @Suppress("DEPRECATION")
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The subscription is written inline without a class tag. So the creator must read it back
        // through AppSubscription.CREATOR directly, not through readParcelable.
        appSubscription.writeToParcel(out, flags)
        out.writeParcelable(profile, flags)
        out.writeLong(cachedAt)
    }

    override fun describeContents(): Int = 0

    /**
     * Two items are equal whenever their subscription ids match, even if their profiles or
     * cachedAt differ. hashCode hashes the same id, so equality and hashing stay consistent.
     */
    override fun equals(other: Any?) =
        other is PremiumSubscriptionPurchaseItem && other.appSubscription.id == appSubscription.id

    override fun hashCode(): Int = Arrays.hashCode(arrayOf(appSubscription.id))

    override fun getDisplayName(context: Context) = super.getDisplayName(context)

    override fun getDisplayImageUrl(context: Context) = super.getDisplayImageUrl(context)

    override fun isTransferable(entity: AppEntity) = super.isTransferable(entity)

    override fun isImageDisplayed(context: Context) = super.isImageDisplayed(context)

    @Suppress("DEPRECATION")
    class PremiumSubscriptionPurchaseItemCreator : Parcelable.Creator<PremiumSubscriptionPurchaseItem> {
        override fun createFromParcel(parcel: Parcel) =
            PremiumSubscriptionPurchaseItem(
                AppSubscription.CREATOR.createFromParcel(parcel),
                parcel.readParcelable<Parcelable>(PremiumSubscriptionPurchaseItem::class.java.classLoader) as Profile,
                parcel.readLong()
            )

        override fun newArray(size: Int): Array<PremiumSubscriptionPurchaseItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PremiumSubscriptionPurchaseItem> = PremiumSubscriptionPurchaseItemCreator()
    }
}
