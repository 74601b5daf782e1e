/*
 * Describes one tutorial step as title and description resource ids plus an ordered list of
 * frames, and flattens it into a Parcel with the frames written inline after their count.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
class TutorialItem(val titleRes: Int, val descRes: Int, val imageRes: List<TutorialFrame>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.titleRes)
        out.writeInt(this.descRes)
        // The count goes before the frames so the creator knows how many to read; two frames give
        // Int title, Int desc, Int 2, then an Int and a Long for each frame.
        out.writeInt(this.imageRes.size)
        this.imageRes.forEach {
            it.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TutorialItem> = TutorialItem.TutorialItemCreator()
    }

    class TutorialItemCreator : Parcelable.Creator<TutorialItem> {
        override fun createFromParcel(parcel: Parcel): TutorialItem {
            val titleRes = parcel.readInt()
            val descRes = parcel.readInt()
            val imageResSize = parcel.readInt()
            val frames = ArrayList<TutorialFrame>(imageResSize)
            // Each pass reads one Int and one Long through TutorialFrame's creator; a count of
            // zero yields an empty list.
            repeat(imageResSize) {
                frames.add(TutorialFrame.CREATOR.createFromParcel(parcel))
            }
            return TutorialItem(
                    titleRes,
                    descRes,
                    frames
            )
        }

        override fun newArray(size: Int): Array<TutorialItem?> {
            return arrayOfNulls(size)
        }
    }
}
