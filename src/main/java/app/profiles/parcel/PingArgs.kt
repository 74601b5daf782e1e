/*
 * Adds no fields; its parcel form is one dummy int, written by writeToParcel and consumed by the
 * creator before it returns a new PingArgs.
 */
package app.profiles.parcel

import android.os.Parcel
import android.os.Parcelable

class PingArgs() : ProfileBaseArgs() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PingArgs> = object : Parcelable.Creator<PingArgs> {
            override fun createFromParcel(parcel: Parcel): PingArgs {
                // The read keeps the reader's position aligned with the single int the writer
                // produced.
                parcel.readInt() // Read dummy value
                return PingArgs()
            }

            override fun newArray(size: Int): Array<PingArgs?> = arrayOfNulls(size)
        }
    }
}
