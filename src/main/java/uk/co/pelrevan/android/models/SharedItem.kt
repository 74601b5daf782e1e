/*
 * Parcelable pair of a content Uri and a type string, fixed when the item is built or restored
 * from a parcel.
 */
package uk.co.pelrevan.android.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import androidx.annotation.Keep

@Keep
class SharedItem : Parcelable
{
	var uri: Uri? = null
		private set
	var type: String? = null
		private set

	constructor(uri: Uri, type: String)
	{
		this.uri = uri
		this.type = type
	}

	constructor(p: Parcel)
	{
		// Uri's class loader is passed so the nested Parcelable can be rebuilt; the read order
		// matches writeToParcel.
		uri = p.readParcelable(Uri::class.java.classLoader)
		type = p.readString()
	}

	override fun writeToParcel(dest: Parcel, flags: Int)
	{
		dest.writeParcelable(uri, 0)
		dest.writeString(type)
	}

	override fun describeContents(): Int
	{
		return 0
	}

	companion object
	{
		@JvmField
		val CREATOR: Creator<SharedItem> = object : Creator<SharedItem> {
			override fun createFromParcel(source: Parcel): SharedItem
			{
				return SharedItem(source)
			}

			override fun newArray(size: Int): Array<SharedItem?>
			{
				return arrayOfNulls(size)
			}
		}
	}
}
