/*
 * Describes a premium feature by id, name and live flag, with mutable fields and Parcel support.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class PremiumFeature(var id: Long = 0,
                     var name: String = "",
                     var isLive: Boolean = false) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeLong(id)
                // name is a non-null String, so the value written here is never null. The !! in
                // createFromParcel relies on that.
                dest.writeString(name)
                // isLive is stored as 1 or 0 and read back with any nonzero value meaning true.
                dest.writeInt(if (isLive) 1 else 0)
        }

        class ParcelCreator : Parcelable.Creator<PremiumFeature> {

                override fun newArray(size: Int): Array<PremiumFeature?> = arrayOfNulls(size)

                override fun createFromParcel(parcel: Parcel) =
                    PremiumFeature(
                            parcel.readLong(),
                            parcel.readString()!!,
                            parcel.readInt() != 0
                    )
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PremiumFeature> = ParcelCreator()
        }
}
