/*
 * Holds a user id, user type and school id, which can be built field by field, copied from a Token
 * with fromToken or read back from a Parcel. It can also be turned into JSON through a custom Gson
 * adapter.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.json.adapters.TokenDataAdapter

import com.google.gson.GsonBuilder

@Keep
class TokenData() : Parcelable {
    var userId: Long = 0
    var userType: String? = null
    var schoolId: Long = 0

    constructor(userId: Long, userType: String, schoolId: Long) : this() {
        this.userId = userId
        this.userType = userType
        this.schoolId = schoolId
    }

    /**
     * Builds a new Gson instance on each call with TokenDataAdapter registered for this class, so
     * that adapter decides the JSON shape.
     */
    fun toJson(): String {
        return GsonBuilder()
                .registerTypeAdapter(TokenData::class.java, TokenDataAdapter())
                .create()
                .toJson(this)
    }

    /**
     * Writes userId, then userType, then schoolId; the Parcel constructor reads them in this same
     * order, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(userId)
        dest.writeString(userType)
        dest.writeLong(schoolId)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(p: Parcel) : this() {
        this.userId = p.readLong()
        this.userType = p.readString()
        this.schoolId = p.readLong()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TokenData> {
            override fun createFromParcel(source: Parcel): TokenData {
                return TokenData(source)
            }

            override fun newArray(size: Int): Array<TokenData?> {
                return arrayOfNulls(size)
            }
        }


        fun fromToken(token: Token): TokenData {
            val data = TokenData()
            data.userId = token.userId
            data.userType = token.userType
            data.schoolId = token.schoolId
            return data
        }
    }
}
