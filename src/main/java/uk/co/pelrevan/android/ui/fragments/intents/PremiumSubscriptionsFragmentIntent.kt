/*
 * Pairs DataAccessArgs with an optional parent intent. On each read it builds a subscriptions
 * destination in ADD mode, plus a StringResNavItem for the toolbar, and neither is cached.
 * Parcelling writes the arguments and then the parent, and createFromParcel reads them back in the
 * same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.DataAccessArgs
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.PremiumSubscriptionsDestination
import app.navigation2.SizedFeedItem
import app.navigation2.StringResNavItem

@Keep
class PremiumSubscriptionsFragmentIntent(
    override val navigationArguments: DataAccessArgs,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {
    override val destinationArguments: SizedFeedItem get() = PremiumSubscriptionsDestination(this, FeedUpdateMode.ADD)

    override val toolbarArguments: FeedHeader get() = StringResNavItem()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object CREATOR : Parcelable.Creator<PremiumSubscriptionsFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): PremiumSubscriptionsFragmentIntent {
            // readParcelable gets this class's class loader to resolve the parent intent's class.
            // A null parent round-trips as null.
            return PremiumSubscriptionsFragmentIntent(
                DataAccessArgs.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(PremiumSubscriptionsFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<PremiumSubscriptionsFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
