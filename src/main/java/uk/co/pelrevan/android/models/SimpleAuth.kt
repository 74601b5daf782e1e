package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Credentials plus the school they belong to; all credential fields may be null.
 */
@Keep
class SimpleAuth(val userName: String? = null, val password: String? = null, val pin: String? = null, val webToken: String? = null, val type: AuthType? = null, private val school: School) : Auth
{
	override fun getSchool(): School = school

	enum class AuthType(private val rawValue: String)
	{
		PASSWORD("password");

		val value: String
			get() = rawValue
	}

	override fun describeContents(): Int
	{
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int)
	{
		out.writeString(userName)
		out.writeString(password)
		out.writeString(pin)
		out.writeString(webToken)
		// A 0/1 marker precedes the type name so a null type can round-trip.
		if (type == null)
		{
			out.writeInt(0)
		}
		else
		{
			out.writeInt(1)
			out.writeString(type.name)
		}
		school.writeToParcel(out, flags)
	}

	class SimpleAuthCreator : Parcelable.Creator<SimpleAuth>
	{
		override fun createFromParcel(parcel: Parcel): SimpleAuth
		{
			return SimpleAuth(
				parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), if (parcel.readInt() == 0) null else AuthType.valueOf(parcel.readString()!!), School.CREATOR.createFromParcel(parcel)
			)
		}

		override fun newArray(size: Int): Array<SimpleAuth?>
		{
			return arrayOfNulls(size)
		}
	}

	companion object
	{
		@JvmField
		val CREATOR: Parcelable.Creator<SimpleAuth> = SimpleAuthCreator()
	}
}
