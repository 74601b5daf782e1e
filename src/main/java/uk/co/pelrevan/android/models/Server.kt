/*
 * Parcelable holder for a server string and an optional client id and secret. The values can be
 * set only through the constructors and are read back from a parcel in the same order they are
 * written.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import androidx.annotation.Keep

@Keep
class Server() : Parcelable
{
	var server: String? = null
		private set
	var clientId: String? = null
		private set
	var clientSecret: String? = null
		private set

	constructor(server: String) : this()
	{
		this.server = server
	}

	constructor(server: String, clientId: String, clientSecret: String) : this()
	{
		this.server = server
		this.clientId = clientId
		this.clientSecret = clientSecret
	}

	// With the one-argument constructor, clientId and clientSecret stay null; they are written and
	// read back as null.
	constructor(p: Parcel) : this()
	{
		server = p.readString()
		clientId = p.readString()
		clientSecret = p.readString()
	}

	override fun writeToParcel(dest: Parcel, flags: Int)
	{
		dest.writeString(server)
		dest.writeString(clientId)
		dest.writeString(clientSecret)
	}

	override fun describeContents(): Int
	{
		return 0
	}

	companion object
	{
		@JvmField
		val CREATOR: Creator<Server> = object : Creator<Server> {
			override fun createFromParcel(source: Parcel): Server
			{
				return Server(source)
			}

			override fun newArray(size: Int): Array<Server?>
			{
				return arrayOfNulls(size)
			}
		}
	}
}
