/*
 * Holds the arguments for the Kudos event details screen and builds its destination and toolbar
 * descriptors from them, always navigating in ADD mode. The parcel carries only the event args
 * followed by the parent intent, and ParcelCreator reads them in that same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.KudosEventArgs
import app.navigation2.KudosEventDetailsDestination
import app.navigation2.NoteFeedItem
import app.navigation2.SizedFeedItem

/** Fragment intent for the Kudos event details screen. */
@Keep
class KudosEventDetailsFragmentIntent(
    override val navigationArguments: KudosEventArgs,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * A new destination is built on each read. The mode is fixed because this intent stores none.
     */
    override val destinationArguments: SizedFeedItem
        get() = KudosEventDetailsDestination(
            fragmentIntent = this,
            navType = FeedUpdateMode.ADD
        )

    override val toolbarArguments: FeedHeader
        get() = NoteFeedItem()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // May be null. writeParcelable records the class name so that the matching CREATOR can be
        // found when reading.
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    class ParcelCreator : Parcelable.Creator<KudosEventDetailsFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): KudosEventDetailsFragmentIntent {
            // The parent is resolved with this class's class loader, which must be able to load
            // whichever intent type was written.
            return KudosEventDetailsFragmentIntent(
                parcelableCreator<KudosEventArgs>().createFromParcel(parcel),
                parcel.readParcelable(KudosEventDetailsFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<KudosEventDetailsFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosEventDetailsFragmentIntent> = ParcelCreator()
    }
}
