/*
 * Holds token strings (access, refresh, type and a further token) with expiry, creation time, user
 * type and user and school ids. It converts to JSON through TokenAdapter and to and from an
 * Android Parcel, where the write order in writeToParcel and the read order in the parcel
 * constructor must match.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.json.adapters.TokenAdapter
import com.google.gson.GsonBuilder
@Keep
class Token : Parcelable {
	var accessToken: String? = null
	var tokenType: String? = null
	var expiresIn: Long = 0
	var refreshToken: String? = null
	var smhwToken: String? = null
	var userId: Long = 0
	var createdAt: Long = 0
	var userType: String? = null
	var schoolId: Long = 0

	/**
	 * Takes non-null strings even though the properties are nullable; the no-arg constructor below
	 * leaves the strings null and the numbers 0.
	 */
	constructor(
		accessToken: String,
		tokenType: String,
		expiresIn: Long,
		refreshToken: String,
		smhwToken: String,
		userId: Long,
		createdAt: Long,
		userType: String,
		schoolId: Long
	) {
		this.accessToken = accessToken
		this.tokenType = tokenType
		this.expiresIn = expiresIn
		this.refreshToken = refreshToken
		this.smhwToken = smhwToken
		this.userId = userId
		this.createdAt = createdAt
		this.userType = userType
		this.schoolId = schoolId
	}

	constructor()

	fun toJson(): String {
		val jsonBuilder = GsonBuilder().apply {
			registerTypeAdapter(Token::class.java, TokenAdapter())
		}.create()

		return jsonBuilder.toJson(this)
	}

	override fun describeContents() = 0

	/**
	 * Strings may be null here; Parcel.writeString accepts null and readString returns it as null.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(accessToken)
		dest.writeString(tokenType)
		dest.writeLong(expiresIn)
		dest.writeString(refreshToken)
		dest.writeString(smhwToken)
		dest.writeLong(userId)
		dest.writeLong(createdAt)
		dest.writeString(userType)
		dest.writeLong(schoolId)
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them.
	 */
	constructor(p: Parcel) {
		accessToken = p.readString()
		tokenType = p.readString()
		expiresIn = p.readLong()
		refreshToken = p.readString()
		smhwToken = p.readString()
		userId = p.readLong()
		createdAt = p.readLong()
		userType = p.readString()
		schoolId = p.readLong()
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Token> = object : Parcelable.Creator<Token> {
			override fun createFromParcel(source: Parcel) = Token(source)
			override fun newArray(size: Int) = arrayOfNulls<Token?>(size)
		}
	}
}
