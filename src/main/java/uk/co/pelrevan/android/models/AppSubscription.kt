/*
 * Holds one store subscription record, fills it from a billing Purchase or from another record,
 * and flattens it into a Parcel. The renewal period is kept only as raw text in timeframeRawData:
 * timeframe parses that text into a Timeframe on every read and stores the duration string on
 * every write. Identity rests on id alone, and both equals and hashCode use only id.
 */
package uk.co.pelrevan.android.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.android.billingclient.api.Purchase
import app.format.readBoolean
import app.format.writeBoolean
import java.util.Arrays

@Keep
class AppSubscription : AppEntity, Correspondable {
    override var id: Long = 0

    var purchasableId: Long = 0

    var skuId: String = ""

    var price: String = ""

    var purchasableType: String = ""

    var purchaseToken: String = ""

    var timeframeRawData: String = ""
    /**
     * Each read builds a new Timeframe from the raw text, so "P3M" gives Quarterly and "P2M" gives
     * UnknownTimeframe. The subclasses don't override equals, so compare results with is rather
     * than ==.
     */
    var timeframe: Timeframe
        get() = Timeframe.parse(timeframeRawData)
        set(status) {
            timeframeRawData = status.duration
        }

    var isConsumed = false
    override var cachedAt: Long = 0

    /**
     * Takes the product id and token from the billing purchase, and marks the record consumed only
     * when that purchase is acknowledged. Price and timeframe keep their current values.
     */
    fun consume(model: Purchase) {
        skuId = model.sku
        purchaseToken = model.purchaseToken
        isConsumed = model.isAcknowledged
    }

    fun consume(model: AppSubscription) {
        skuId = model.skuId
        price = model.price
        // The copy goes through parsing, so a raw value that parse doesn't know, such as "P2M", is
        // stored here as "Unknown".
        timeframe = model.timeframe
        purchaseToken = model.purchaseToken
        isConsumed = model.isConsumed
    }

    sealed class Timeframe {
        abstract val duration: String

        class Weekly : Timeframe() {
            private val isoDuration = "P1W"

            override val duration: String
                get() = isoDuration
        }

        class Monthly : Timeframe() {
            private val isoDuration = "P1M"

            override val duration: String
                get() = isoDuration
        }

        class Quarterly : Timeframe() {
            private val isoDuration = "P3M"

            override val duration: String
                get() = isoDuration
        }

        class SixMonthly : Timeframe() {
            private val isoDuration = "P6M"

            override val duration: String
                get() = isoDuration
        }

        class Yearly : Timeframe() {
            private val isoDuration = "P1Y"

            override val duration: String
                get() = isoDuration
        }

        class UnknownTimeframe : Timeframe() {
            private val isoDuration = "Unknown"

            override val duration: String
                get() = isoDuration
        }

        companion object Parser {
            /**
             * Only these five exact strings match; any other text maps to UnknownTimeframe, whose
             * duration is "Unknown".
             */
            fun parse(key: String): Timeframe = when (key) {
                "P1W" -> Weekly()
                "P1M" -> Monthly()
                "P3M" -> Quarterly()
                "P6M" -> SixMonthly()
                "P1Y" -> Yearly()
                else -> UnknownTimeframe()
            }
        }
    }

    override fun equals(other: Any?): Boolean = other is AppSubscription && other.id == id

    override fun hashCode(): Int = Arrays.hashCode(arrayOf(id))

    constructor()

    /**
     * Reads fields in the order writeToParcel writes them, and turns a null string into "" so the
     * non-null properties keep their type.
     */
    private constructor(parcel: Parcel) {
        parcel.run {
            id = readLong()
            skuId = readString() ?: ""
            price = readString() ?: ""
            timeframeRawData = readString() ?: ""
            purchaseToken = readString() ?: ""
            isConsumed = readBoolean()
            cachedAt = readLong()
        }
    }

    override fun isTransferable(model: AppEntity): Boolean = false

    override fun isImageDisplayed(context: Context): Boolean = false

    override fun getDisplayImageUrl(context: Context): String? = null

    override fun getDisplayName(context: Context): String? = null

    /**
     * This write order must match the Parcel constructor field for field, because changing one
     * side alone shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeLong(id)
        writeString(skuId)
        writeString(price)
        writeString(timeframeRawData)
        writeString(purchaseToken)
        writeBoolean(isConsumed)
        writeLong(cachedAt)
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppSubscription> {
            override fun createFromParcel(parcel: Parcel): AppSubscription = AppSubscription(parcel)
            override fun newArray(size: Int): Array<AppSubscription?> = arrayOfNulls(size)
        }

        fun createEmpty(): AppSubscription = AppSubscription()
    }
}
