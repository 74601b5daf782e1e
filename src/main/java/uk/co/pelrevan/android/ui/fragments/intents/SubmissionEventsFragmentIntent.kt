/*
 * Wraps submission arguments and an optional parent intent for the submission events screen, and
 * decides whether that screen applies to a profile. isSupportedForProfile hands the question to
 * HomeTileFactory.hasHomeworkOrSync with the profile and the possibly null school info. Parcelling
 * writes the arguments' own fields and then the parent. ParcelCreator reads the arguments through
 * parcelableCreator and the parent with this class's loader, in the same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.FeedUpdateMode
import app.navigation2.SizedFeedItem
import app.navigation2.SubmissionArguments
import app.navigation2.SubmissionEventsDestination
import app.profile2.HomeTileFactory

import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo

@Keep
class SubmissionEventsFragmentIntent(
    override val navigationArguments: SubmissionArguments,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Built fresh on each access, pointing back at this intent in ADD mode.
     */
    override val destinationArguments: SizedFeedItem get() =
        SubmissionEventsDestination(this, FeedUpdateMode.ADD)

    override fun isSupportedForProfile(profile: Profile, info: SchoolPrivateInfo?): Boolean {
        return HomeTileFactory.hasHomeworkOrSync(profile, info)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubmissionEventsFragmentIntent> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SubmissionEventsFragmentIntent> {
        override fun createFromParcel(parcel: Parcel) = SubmissionEventsFragmentIntent(
            parcelableCreator<SubmissionArguments>().createFromParcel(parcel),
            parcel.readParcelable(SubmissionEventsFragmentIntent::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<SubmissionEventsFragmentIntent?> =
            arrayOfNulls(size)
    }
}
