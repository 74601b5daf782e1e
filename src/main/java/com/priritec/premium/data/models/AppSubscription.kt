/*
 * Holds one subscription record, fills it from a billing-library Purchase through consume, and
 * implements Parcelable so it can be carried in Bundles and Intents. The subscription period is
 * stored as a raw string in timeframeRawData and read or written through the typed timeframe
 * property, which converts it to and from the Timeframe enum. Equality and hash code depend on id
 * alone. The order of fields written to a parcel must match the order they are read back.
 */
package com.priritec.premium.data.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.android.billingclient.api.Purchase
import java.util.Arrays
import resource.ids.IconIds
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Correspondable

@Keep
class AppSubscription(
    override var id: Long = 0,
    var productId: String = "",
    var price: String = "",
    var purchaseToken: String = "",
    var isConsumed: Boolean = false,
    var timeframeRawData: String = "",
    override var cachedAt: Long = 0
) : AppEntity, Correspondable {

    /**
     * Overwrites only productId, purchaseToken and isConsumed. The id, price, timeframe and
     * cachedAt fields keep their earlier values.
     */
    fun consume(purchaseProductId: String, model: Purchase) {
        productId = purchaseProductId
        purchaseToken = model.purchaseToken
        // model.isAcknowledged is stored as-is as the consumed flag; productId comes from the caller, not
        // from the purchase.
        isConsumed = model.isAcknowledged
    }

    /**
     * The raw string is parsed again on every read, so a value assigned directly to
     * timeframeRawData shows up here at once.
     */
    var timeframe: Timeframe
        get() = Timeframe.fromRawValue(timeframeRawData)
        set(status) {
            timeframeRawData = status.rawValue
        }

    enum class Timeframe(val rawValue: String) {
        /**
         * Raw values follow ISO 8601 period notation; for example, P3M is read back as
         * ThreeMonths.
         */
        OneMonth("P1M"), OneWeek("P1W"), OneYear("P1Y"), SixMonths("P6M"), ThreeMonths("P3M"), Unknown("Unknown");

        companion object {
            /**
             * Matching ignores case, so p1y gives OneYear. A string that matches no raw value
             * yields Unknown instead of throwing.
             */
            fun fromRawValue(key: String) = values().find {
                it.rawValue.equals(key, true)
            } ?: Unknown
        }

        // Resource id from IconIds for this timeframe.
        fun getDays() = when (this) {
            OneMonth -> IconIds.timeframeOneMonth
            OneWeek -> IconIds.timeframeOneWeek
            OneYear -> IconIds.timeframeOneYear
            SixMonths -> IconIds.timeframeSixMonths
            ThreeMonths -> IconIds.timeframeThreeMonths
            Unknown -> IconIds.timeframeUnknown
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two instances with the same id are equal even if every other field differs. hashCode hashes
     * that same single value so the two stay consistent.
     */
    override fun equals(other: Any?) = other is AppSubscription && other.id == id

    override fun hashCode() = Arrays.hashCode(arrayOf(id))

    /**
     * Fields are written in the constructor's argument order because createFromParcel reads them
     * back positionally. The Boolean is written as 1 or 0 and read back as non-zero.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(productId)
        out.writeString(price)
        out.writeString(purchaseToken)
        out.writeInt(if (isConsumed) 1 else 0)
        out.writeString(timeframeRawData)
        out.writeLong(cachedAt)
    }

    companion object {
        @JvmField
        val CREATOR:Parcelable.Creator<AppSubscription> = object : Parcelable.Creator<AppSubscription> {
            override fun createFromParcel(parcel: Parcel)
                    = AppSubscription(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<AppSubscription>(size)
        }
    }
}
