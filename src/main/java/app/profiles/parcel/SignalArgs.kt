/*
 * Has no payload of its own. Its parcel form is one dummy int, which createFromParcel consumes
 * before returning a new SignalArgs.
 */
package app.profiles.parcel

import android.os.Parcel
import android.os.Parcelable

class SignalArgs() : ProfileBaseArgs() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignalArgs> = object : Parcelable.Creator<SignalArgs> {
            override fun createFromParcel(parcel: Parcel): SignalArgs {
                // Omitting this read would shift every later read from the same parcel by four
                // bytes.
                parcel.readInt() // Read dummy value
                return SignalArgs()
            }

            override fun newArray(size: Int): Array<SignalArgs?> = arrayOfNulls(size)
        }
    }
}
