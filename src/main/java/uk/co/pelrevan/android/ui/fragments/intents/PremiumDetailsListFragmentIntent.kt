/*
 * Holds PremiumItemArguments and an optional parent intent. destinationArguments builds a new list
 * destination around this intent in ADD mode on each read. writeToParcel lays out the arguments
 * and then the parent, and createFromParcel restores them in the same sequence, using the
 * arguments' CREATOR and this class's class loader.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.FeedUpdateMode
import app.navigation2.PremiumDetailsListDestination
import app.navigation2.PremiumItemArguments
import app.navigation2.SizedFeedItem

@Keep
class PremiumDetailsListFragmentIntent(
        override val navigationArguments: PremiumItemArguments,
        override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {
    override val destinationArguments: SizedFeedItem get() = PremiumDetailsListDestination(this, FeedUpdateMode.ADD)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // The parent is written after the arguments, so swapping these two lines without changing
        // createFromParcel would misread the parcel.
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object CREATOR : Parcelable.Creator<PremiumDetailsListFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): PremiumDetailsListFragmentIntent {
            return PremiumDetailsListFragmentIntent(
                    PremiumItemArguments.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable(PremiumDetailsListFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<PremiumDetailsListFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
