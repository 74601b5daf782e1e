/*
 * Carries student praise arguments to the points breakdown details screen and builds from them an
 * ADD-mode destination and an UpdateFeedItem toolbar. The parcel holds the args followed by the
 * parent intent, and ParcelCreator reads them back in that order using
 * StudentPraiseArguments.CREATOR directly.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.KudosPointsBreakdownDetailsDestination
import app.navigation2.SizedFeedItem
import app.navigation2.StudentPraiseArguments
import app.navigation2.UpdateFeedItem

@Keep
class KudosPointsBreakdownDetailsFragmentIntent(
    override val navigationArguments: StudentPraiseArguments,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    override val destinationArguments: SizedFeedItem
        get() = KudosPointsBreakdownDetailsDestination(
            fragmentIntent = this,
            navType = FeedUpdateMode.ADD
        )

    override val toolbarArguments: FeedHeader
        get() = UpdateFeedItem()

    /**
     * Zero, because nothing written here is a file descriptor.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    class ParcelCreator : Parcelable.Creator<KudosPointsBreakdownDetailsFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): KudosPointsBreakdownDetailsFragmentIntent {
            // Reads must follow the write order. Swapping these two reads would parse parent data
            // as arguments.
            return KudosPointsBreakdownDetailsFragmentIntent(
                StudentPraiseArguments.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(KudosPointsBreakdownDetailsFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<KudosPointsBreakdownDetailsFragmentIntent?> {
            // Returns an all-null array of the requested size, as Parcelable.Creator requires for
            // typed array reads.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosPointsBreakdownDetailsFragmentIntent> = ParcelCreator()
    }
}
