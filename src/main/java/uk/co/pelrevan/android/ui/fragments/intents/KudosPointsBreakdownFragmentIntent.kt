/*
 * Describes navigation to the Kudos points breakdown for a student, always in ADD mode, with a
 * FourthMenuItem toolbar. Only the student args and the parent intent are parceled, in that order.
 * ParcelCreator restores them with StudentArgs.CREATOR and this class's class loader.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.FourthMenuItem
import app.navigation2.KudosPointsBreakdownDestination
import app.navigation2.SizedFeedItem
import app.navigation2.StudentArgs

@Keep
class KudosPointsBreakdownFragmentIntent(
    override val navigationArguments: StudentArgs,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Each read gives a new destination holding this intent, so it reflects the current parent
     * link.
     */
    override val destinationArguments: SizedFeedItem
        get() = KudosPointsBreakdownDestination(
            fragmentIntent = this,
            navType = FeedUpdateMode.ADD
        )

    override val toolbarArguments: FeedHeader
        get() = FourthMenuItem()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // writeParcelable tags the value with its class name, and readParcelable uses that tag to
        // pick the creator.
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    class ParcelCreator : Parcelable.Creator<KudosPointsBreakdownFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): KudosPointsBreakdownFragmentIntent {
            return KudosPointsBreakdownFragmentIntent(
                StudentArgs.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(KudosPointsBreakdownFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<KudosPointsBreakdownFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosPointsBreakdownFragmentIntent> = ParcelCreator()
    }
}
