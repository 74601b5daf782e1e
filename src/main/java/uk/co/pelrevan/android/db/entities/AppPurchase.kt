/*
 * Models one purchase record, stored under the table name in TABLE, and carries it across Android
 * Parcels. It holds the product bought, its price, the type and id of what it buys, the store
 * token and a consumed flag. consume fills the product and token fields from a billing library
 * Purchase. Equality and hashing use id alone, and the Parcel writer and ParcelCreator share one
 * fixed field order.
 */
package uk.co.pelrevan.android.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.android.billingclient.api.Purchase
import java.util.Arrays
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Correspondable

@Keep
data class AppPurchase(
        override var id: Long = 0L,

        var productId: String = "",

        var price: String = "",

        var purchasableType: String = "",

        var purchasableId: Long = 0L,

        var purchaseToken: String = "",

        var isConsumed: Boolean = false,

        override var cachedAt: Long = 0L

) : AppEntity, Correspondable {


    /**
     * Records which product was bought and keeps the store's purchase token; isConsumed comes from
     * the purchase's isAcknowledged, taken as it stands.
     */
    fun consume(purchaseProductId: String, model: Purchase) {

        productId = purchaseProductId
        purchaseToken = model.purchaseToken
        isConsumed = model.isAcknowledged

    }


    /**
     * Compares by id only, so two instances with the default id 0 are equal whatever their other
     * fields hold.
     */
    override fun equals(other: Any?) = other is AppPurchase && other.id == id
    override fun hashCode() = Arrays.hashCode(arrayOf(id))


    companion object {

        const val TABLE = "app_purchases"


        @JvmField val CREATOR: Parcelable.Creator<AppPurchase> = ParcelCreator()

    }

	override fun describeContents() = 0

	/**
	 * Writes the fields in the order createFromParcel reads them, with isConsumed sent as 1 or 0.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {

		out.writeLong(id)
		out.writeString(productId)
		out.writeString(price)
		out.writeString(purchasableType)
		out.writeLong(purchasableId)
		out.writeString(purchaseToken)
		out.writeInt(if (isConsumed) 1 else 0)
		out.writeLong(cachedAt)

	}


	class ParcelCreator : Parcelable.Creator<AppPurchase> {

		override fun createFromParcel(parcel: Parcel) = AppPurchase(

				parcel.readLong(),
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readLong(),
				parcel.readString()!!,
				parcel.readInt() != 0,
				parcel.readLong()

		)


		override fun newArray(size: Int) = arrayOfNulls<AppPurchase>(size)

	}

}
