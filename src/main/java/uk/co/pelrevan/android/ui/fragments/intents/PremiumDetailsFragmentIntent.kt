/*
 * Wraps PremiumItemArgs and an optional parent intent, and exposes a destination built from this
 * intent with FeedUpdateMode.ADD each time it is read. The parcel holds the arguments' own written
 * form followed by the parent, and createFromParcel reads both in that order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.FeedUpdateMode
import app.navigation2.PremiumDetailsDestination
import app.navigation2.PremiumItemArgs
import app.navigation2.SizedFeedItem

@Keep
class PremiumDetailsFragmentIntent(
        override val navigationArguments: PremiumItemArgs,
        override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {
    override val destinationArguments: SizedFeedItem get() = PremiumDetailsDestination(this, FeedUpdateMode.ADD)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // A null parent is written as a null entry and comes back as null from readParcelable.
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object CREATOR : Parcelable.Creator<PremiumDetailsFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): PremiumDetailsFragmentIntent {
            return PremiumDetailsFragmentIntent(
                    PremiumItemArgs.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable(PremiumDetailsFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<PremiumDetailsFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
