/*
 * Pairs an image resource id with a delay value and lets the pair be written to and read from a
 * Parcel; TutorialItem nests its frames through this class.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class TutorialFrame(val imageRes: Int, val delay: Long) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.imageRes)
        out.writeLong(this.delay)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TutorialFrame> = TutorialFrame.TutorialFrameCreator()
    }

    class TutorialFrameCreator : Parcelable.Creator<TutorialFrame> {
        /**
         * Reads the Int and then the Long, mirroring the order in writeToParcel; swapping either
         * side would misread every later value in the parcel.
         */
        override fun createFromParcel(parcel: Parcel): TutorialFrame {
            return TutorialFrame(
                    parcel.readInt(),
                    parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<TutorialFrame?> {
            return arrayOfNulls(size)
        }
    }
}
