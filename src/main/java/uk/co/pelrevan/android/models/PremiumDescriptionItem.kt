/*
 * Holds two Int values, descriptionRes and itemImageRes, plus cachedAt, as an AppEntity that can
 * be written to and rebuilt from a Parcel.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class PremiumDescriptionItem(val descriptionRes: Int = 0,
                             val itemImageRes: Int = 0,
                             override val cachedAt: Long = 0) : AppEntity {

        override fun describeContents(): Int = 0

        /**
         * Writes the two ints and then the long. ParcelCreator must read them back in exactly this
         * order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(descriptionRes)
                dest.writeInt(itemImageRes)
                dest.writeLong(cachedAt)
        }

        class ParcelCreator : Parcelable.Creator<PremiumDescriptionItem> {

                override fun newArray(size: Int): Array<PremiumDescriptionItem?> = arrayOfNulls(size)

                /**
                 * Reads in the same order as writeToParcel: descriptionRes, then itemImageRes,
                 * then cachedAt. The return type is inferred as PremiumDescriptionItem.
                 */
                override fun createFromParcel(parcel: Parcel) =
                        PremiumDescriptionItem(
                                parcel.readInt(),
                                parcel.readInt(),
                                parcel.readLong()
                        )
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PremiumDescriptionItem> = ParcelCreator()
        }
}
