/*
 * Carries a numeric code and a description through an Android Parcel, writing and reading the int
 * first and then the string.
 */
package app.verification3

import android.os.Parcel
import android.os.Parcelable

data class EmailVerificationMessage(
	val code: Int,
	val description: String
):Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.apply {
			writeInt(code)
			writeString(description)
		}
	}

	class EmailVerificationMessageCreator: Parcelable.Creator<EmailVerificationMessage> {
		override fun createFromParcel(parcel: Parcel): EmailVerificationMessage {
			return parcel.run {
				val code = readInt()
				// The read order must match writeToParcel. A null string read back throws here
				// because of the non-null assertion.
				val description = readString()!!
				EmailVerificationMessage(code, description)
			}
		}

		override fun newArray(size: Int): Array<EmailVerificationMessage?> {
			return arrayOfNulls(size)
		}

	}

	companion object {
		/**
		 * Exposed as a static field, which is where Android looks up a Parcelable's CREATOR.
		 */
		@JvmField
		val CREATOR = EmailVerificationMessageCreator()
	}
}
