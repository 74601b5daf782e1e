/*
 * Holds a user id and PIN text, and passes them through a Parcel. The id is written before the
 * PIN, and reading a null PIN back from the Parcel gives an empty string.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * An identity made of a user id and a PIN.
 */
@Keep
class UserIdentity() : Parcelable {

	/**
	 * Kept non-null. It starts empty and is never set to null when read from a Parcel.
	 */
	var pin: String = ""

	var id: Long = 0L

	private constructor(parcel: Parcel) : this() {
		id = parcel.readLong()
		// A null string read from the Parcel becomes "", so pin stays non-null.
		pin = parcel.readString() ?: ""
	}

	companion object {
		@JvmField val CREATOR = object : Parcelable.Creator<UserIdentity> {
			override fun createFromParcel(source: Parcel) = UserIdentity(source)
			override fun newArray(size: Int) = arrayOfNulls<UserIdentity>(size)
		}

		fun create() = UserIdentity()
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeLong(id)
		// Must follow id, as the Parcel constructor expects.
		dest.writeString(pin)
	}

	override fun describeContents(): Int {
		return 0
	}
}
