/*
 * Describes a device by platform, type and OS version, all nullable, and carries them through a
 * Parcel in one fixed order.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class Gadget : Parcelable {
    var platform: String? = null

    var type: String? = null

    /**
     * The version of the operating system
     */
    var osVersion: String? = null

    /**
     * Reads the three strings in writeToParcel's order; a null written for any of them reads back
     * as null.
     */
    private constructor(p: Parcel) {
        platform = p.readString()
        type = p.readString()
        osVersion = p.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(platform)
            writeString(type)
            writeString(osVersion)
        }
    }

    constructor()

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Gadget> = object : Parcelable.Creator<Gadget> {
            override fun createFromParcel(source: Parcel): Gadget = Gadget(source)
            override fun newArray(size: Int): Array<Gadget?> = arrayOfNulls(size)
        }
    }
}
