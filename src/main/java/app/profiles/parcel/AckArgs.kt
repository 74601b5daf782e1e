/*
 * Adds no fields of its own: writeToParcel emits a single int, and the creator reads and discards
 * that int before returning a new instance.
 */
package app.profiles.parcel

import android.os.Parcel
import android.os.Parcelable

class AckArgs() : ProfileBaseArgs() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AckArgs> = object : Parcelable.Creator<AckArgs> {
            override fun createFromParcel(parcel: Parcel): AckArgs {
                // This read must stay so that the reader consumes exactly the four bytes the
                // writer produced.
                parcel.readInt() // Read dummy value
                return AckArgs()
            }

            override fun newArray(size: Int): Array<AckArgs?> = arrayOfNulls(size)
        }
    }
}
