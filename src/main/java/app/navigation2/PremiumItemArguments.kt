/*
 * Sends a dataAccessId and an optional premiumInitialItemId through a Parcel, and fromBundle reads
 * them back from the premium details list fragment's generated args.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.premium3.PremiumDetailsListFragmentArgs

class PremiumItemArguments(override val dataAccessId: Long, val premiumInitialItemId: Long? = null): FeedItemParcel {

    class ParcelCreator : Parcelable.Creator<PremiumItemArguments> {
        override fun createFromParcel(parcel: Parcel) =
            PremiumItemArguments(
                dataAccessId = parcel.readLong(),
                premiumInitialItemId = if (parcel.readInt() == 0) null else parcel.readLong()
            )

        override fun newArray(size: Int) = arrayOfNulls<PremiumItemArguments>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)

        // The optional id is stored as a presence int followed by the value. Null is stored as
        // just 0, and 42 is stored as 1 then 42. createFromParcel reads the flag first and reads a
        // long only when the flag is non-zero.
        if (premiumInitialItemId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(premiumInitialItemId)
        }
    }

    companion object {
        fun fromBundle(bundle: Bundle) =
            PremiumDetailsListFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments

        @JvmField
        val CREATOR: Parcelable.Creator<PremiumItemArguments> = ParcelCreator()

    }
}
