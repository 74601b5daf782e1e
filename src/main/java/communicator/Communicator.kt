package communicator

import android.os.Parcel
import android.os.Parcelable

/**
 * The channel that background operations report through. An operation carries the
 * [CommunicatorMark] it was sent with (AsyncOperation keeps it across parcelling), so the answer
 * finds its way back to the sender.
 */
interface Communicator {

    class CommunicatorMark() : Parcelable {

        constructor(parcel: Parcel) : this()

        override fun writeToParcel(dest: Parcel, flags: Int) {}

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CommunicatorMark> = object : Parcelable.Creator<CommunicatorMark> {
                override fun createFromParcel(source: Parcel): CommunicatorMark = CommunicatorMark(source)

                override fun newArray(size: Int): Array<CommunicatorMark?> = arrayOfNulls(size)
            }
        }
    }
}
