/*
 * Describes navigation to the Kudos leaderboard for a set of student ids, always in ADD mode and
 * with the default-title toolbar. Parceling is a fixed two-step sequence, student id args then
 * parent intent, and ParcelCreator reads it back in the same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.DefaultTitleDestination
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.KudosLeaderboardDestination
import app.navigation2.SizedFeedItem
import app.navigation2.StudentIdsArguments

@Keep
class KudosLeaderboardFragmentIntent(
    override val navigationArguments: StudentIdsArguments,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    override val destinationArguments: SizedFeedItem
        get() = KudosLeaderboardDestination(
            fragmentIntent = this,
            navType = FeedUpdateMode.ADD
        )

    /**
     * A new DefaultTitleDestination is made on every read. It takes no data from the arguments.
     */
    override val toolbarArguments: FeedHeader
        get() = DefaultTitleDestination()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    class ParcelCreator : Parcelable.Creator<KudosLeaderboardFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): KudosLeaderboardFragmentIntent {
            // The args creator must consume exactly the bytes that
            // navigationArguments.writeToParcel produced, or the parent read that follows starts
            // at the wrong position.
            return KudosLeaderboardFragmentIntent(
                parcelableCreator<StudentIdsArguments>().createFromParcel(parcel),
                parcel.readParcelable(KudosLeaderboardFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<KudosLeaderboardFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosLeaderboardFragmentIntent> = ParcelCreator()
    }
}
