/*
 * Carries a parent invite code and its expiry text between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the two strings in the same order,
 * expiry first, because CREATOR rebuilds instances through that constructor.
 */
package com.priritec.settings.data.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class ParentInviteCode : Parcelable {

    var expiresOn: String = ""
    var code: String = ""

    constructor()

    private constructor(source: Parcel) : this() {
        // A null string read from the parcel becomes empty, so neither field ends up null.
        expiresOn = source.readString() ?: ""
        code = source.readString() ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(expiresOn)
        dest.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ParentInviteCode> = object : Parcelable.Creator<ParentInviteCode> {
            override fun createFromParcel(source: Parcel): ParentInviteCode {
                return ParentInviteCode(source)
            }

            override fun newArray(size: Int): Array<ParentInviteCode?> {
                return arrayOfNulls(size)
            }
        }

        fun create() = ParentInviteCode()
    }
}
