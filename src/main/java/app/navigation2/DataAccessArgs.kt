/*
 * Carries a single data-access id as navigation arguments that can cross a Parcel. writeToParcel
 * writes one long and CREATOR reads one long back, so the two must stay in step. fromBundle does
 * not read the Bundle directly and takes the instance out of the premium subscriptions fragment's
 * arguments.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.premium3.PremiumSubscriptionsFragmentArgs

class DataAccessArgs(
        override val dataAccessId: Long
) : FeedItemParcel, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataAccessArgs> = object : Parcelable.Creator<DataAccessArgs> {
            override fun createFromParcel(source: Parcel): DataAccessArgs {
                // Reads the single long that writeToParcel wrote.
                return DataAccessArgs(source.readLong())
            }

            override fun newArray(size: Int): Array<DataAccessArgs?> {
                return arrayOfNulls(size)
            }
        }

        fun fromBundle(bundle: Bundle): DataAccessArgs {
            return PremiumSubscriptionsFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dataAccessId)
    }
}
