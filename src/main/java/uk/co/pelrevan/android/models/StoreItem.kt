/*
 * Holds one store listing and carries it across Android Parcels. A listing has its texts, first
 * exam and teaching dates, price, store id, image and download Uris and a purchased flag. Equality
 * and hashing use id alone, and writeToParcel and ParcelCreator must keep one field order.
 */
package uk.co.pelrevan.android.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Arrays
import java.util.Date

@Keep
data class StoreItem(

		var id: Long = 0L,
		var title: String = "",
		var shortDescription: String = "",
		var fullDescription: String = "",
		var firstExamOnDate: Date = Date(0L),
		var firstTeachingOnDate: Date = Date(0L),
		var price: String = "",
		var storeId: String = "",
		var thumbnailUri: Uri = Uri.EMPTY,
		var downloadUri: Uri = Uri.EMPTY,
		var isPurchased: Boolean = false,
		override var cachedAt: Long = 0L

) : AppEntity {


	override fun equals(other: Any?) = other is StoreItem && other.id == id
	override fun hashCode() = Arrays.hashCode(arrayOf(id))


	companion object {

		@JvmField val CREATOR: Parcelable.Creator<StoreItem> = ParcelCreator()

	}

	override fun describeContents() = 0

	/**
	 * Dates go out as Serializable and Uris as Parcelables, so createFromParcel must read each
	 * with the matching call at the same position; isPurchased goes out as 1 or 0.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {

		out.writeLong(id)
		out.writeString(title)
		out.writeString(shortDescription)
		out.writeString(fullDescription)
		out.writeSerializable(firstExamOnDate)
		out.writeSerializable(firstTeachingOnDate)
		out.writeString(price)
		out.writeString(storeId)
		out.writeParcelable(thumbnailUri, flags)
		out.writeParcelable(downloadUri, flags)
		out.writeInt(if (isPurchased) 1 else 0)
		out.writeLong(cachedAt)

	}


	class ParcelCreator : Parcelable.Creator<StoreItem> {

		/**
		 * The Date casts and !! hold for parcels from writeToParcel, where none of these fields is
		 * null; the class loader is what readParcelable uses to build each Uri.
		 */
		override fun createFromParcel(parcel: Parcel) = StoreItem(

				parcel.readLong(),
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readSerializable() as Date,
				parcel.readSerializable() as Date,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readParcelable<Uri>(StoreItem::class.java.classLoader)!!,
				parcel.readParcelable<Uri>(StoreItem::class.java.classLoader)!!,
				parcel.readInt() != 0,
				parcel.readLong()

		)


		override fun newArray(size: Int) = arrayOfNulls<StoreItem>(size)

	}

}
