/*
 * Carries a student invite id and pin between Android components as a Parcelable, rebuilt through
 * CREATOR and the private Parcel constructor.
 */
package com.priritec.settings.data.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class StudentInviteCode : Parcelable {

    var id: Long = 0L
    var pin: String = ""

    constructor()

    private constructor(source: Parcel) : this() {
        // Reads must mirror writeToParcel: the long id first, then the pin string. Reading them in
        // another order would mix up the fields.
        id = source.readLong()
        // A null pin becomes an empty string.
        pin = source.readString() ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(pin)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<StudentInviteCode> = object : Parcelable.Creator<StudentInviteCode> {
            override fun createFromParcel(source: Parcel): StudentInviteCode {
                return StudentInviteCode(source)
            }

            override fun newArray(size: Int): Array<StudentInviteCode?> {
                return arrayOfNulls(size)
            }
        }

        fun create() = StudentInviteCode()
    }
}
