/*
 * Has no state of its own and round-trips through a Parcel as one placeholder int, which the
 * creator reads and drops before constructing a new MarkerArgs.
 */
package app.profiles.parcel

import android.os.Parcel
import android.os.Parcelable

class MarkerArgs() : ProfileBaseArgs() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarkerArgs> = object : Parcelable.Creator<MarkerArgs> {
            override fun createFromParcel(parcel: Parcel): MarkerArgs {
                // Skipping this read would leave the int in place for whatever is read next.
                parcel.readInt() // Read dummy value
                return MarkerArgs()
            }

            override fun newArray(size: Int): Array<MarkerArgs?> = arrayOfNulls(size)
        }
    }
}
