/*
 * Adds no fields; writeToParcel puts a single placeholder int in the parcel, and the creator reads
 * it back and ignores it before making a ResetArgs.
 */
package app.profiles.parcel

import android.os.Parcel
import android.os.Parcelable

class ResetArgs() : ProfileBaseArgs() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResetArgs> = object : Parcelable.Creator<ResetArgs> {
            override fun createFromParcel(parcel: Parcel): ResetArgs {
                // Keeps reads in step with the one int written, so data after it in a shared
                // parcel is read correctly.
                parcel.readInt() // Read dummy value
                return ResetArgs()
            }

            override fun newArray(size: Int): Array<ResetArgs?> = arrayOfNulls(size)
        }
    }
}
