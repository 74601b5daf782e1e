/*
 * Carries a data-access id and a premium item id as parcelable navigation arguments. The two longs
 * are written and read back in one fixed order, and fromBundle takes the instance out of the
 * premium details fragment's arguments.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.premium3.PremiumDetailsFragmentArgs

class PremiumItemArgs(
        override val dataAccessId: Long,
        val premiumItemId: Long
) : FeedItemParcel, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PremiumItemArgs> = object : Parcelable.Creator<PremiumItemArgs> {
            override fun createFromParcel(source: Parcel): PremiumItemArgs {
                // Left-to-right evaluation makes the first long dataAccessId and the second
                // premiumItemId, matching writeToParcel.
                return PremiumItemArgs(source.readLong(), source.readLong())
            }

            override fun newArray(size: Int): Array<PremiumItemArgs?> {
                return arrayOfNulls(size)
            }
        }

        fun fromBundle(bundle: Bundle): PremiumItemArgs {
            return PremiumDetailsFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dataAccessId)
        dest.writeLong(premiumItemId)
    }
}
