/*
 * Describes the workset details content screen for an assignment, shown only to profiles that
 * HomeTileFactory.hasHomeworkOrSync accepts. Its header is a BreakdownFeedItem and its destination
 * a WorksetDetailsContentDestination in ADD mode, and both are rebuilt on each access. Parceling
 * writes the assignment arguments and then the parent intent, and createFromParcel reads them back
 * in that order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.AssignmentNavArgs
import app.navigation2.BreakdownFeedItem
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.SizedFeedItem
import app.navigation2.WorksetDetailsContentDestination

import app.profile2.HomeTileFactory

import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo

@Keep
class WorksetDetailsContentFragmentIntent(
    override val navigationArguments: AssignmentNavArgs,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Overrides the base default, which accepts every profile.
     */
    override fun isSupportedForProfile(profile: Profile, info: SchoolPrivateInfo?): Boolean {
        return HomeTileFactory.hasHomeworkOrSync(profile, info)
    }

    override val destinationArguments: SizedFeedItem
        get() = WorksetDetailsContentDestination(this, FeedUpdateMode.ADD)

    /**
     * Returns a new header object on each read, replacing the base DefaultDestinationInfo.
     */
    override val toolbarArguments: FeedHeader
        get() = BreakdownFeedItem()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object CREATOR : Parcelable.Creator<WorksetDetailsContentFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): WorksetDetailsContentFragmentIntent {
            // AssignmentNavArgs is read through the parcelize creator, so its layout must match
            // what its writeToParcel produced above.
            return WorksetDetailsContentFragmentIntent(
                parcelableCreator<AssignmentNavArgs>().createFromParcel(parcel),
                parcel.readParcelable(WorksetDetailsContentFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<WorksetDetailsContentFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
