/*
 * Carries behaviour-points arguments and a caller-chosen FeedUpdateMode to the student Kudos
 * profile screen, and builds its destination and ThreadFeedItem toolbar from them.
 * isSupportedForProfile gates the screen on the profile's school Kudos flag. The parcel holds the
 * args, the mode name and the parent intent in that order, and ParcelCreator must follow that
 * order exactly.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.BehaviourPointsNavArgs
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.KudosStudentProfileNavItem
import app.navigation2.SizedFeedItem
import app.navigation2.ThreadFeedItem

import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo

/** Fragment intent for a student's Kudos profile; only offered to profiles with school Kudos. */
@Keep
class KudosStudentProfileFragmentIntent(
    override val navigationArguments: BehaviourPointsNavArgs,
    val navType: FeedUpdateMode = FeedUpdateMode.ADD,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * The stored navType passes straight through, so a caller can choose a mode other than the ADD
     * default.
     */
    override val destinationArguments: SizedFeedItem
        get() = KudosStudentProfileNavItem(
            fragmentIntent = this,
            navType = navType
        )

    override val toolbarArguments: FeedHeader
        get() = ThreadFeedItem()

    /**
     * The school info argument is not consulted, so a null info gives the same answer as any
     * other.
     */
    override fun isSupportedForProfile(profile: Profile, info: SchoolPrivateInfo?): Boolean =
        profile.isSchoolKudos()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // Stored as the enum name: ADD, for example, is written as the string "ADD" and restored
        // with valueOf.
        out.writeString(navType.name)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    class ParcelCreator : Parcelable.Creator<KudosStudentProfileFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): KudosStudentProfileFragmentIntent {
            // A null mode string fails the non-null assertion, and an unknown name makes valueOf
            // throw.
            return KudosStudentProfileFragmentIntent(
                parcelableCreator<BehaviourPointsNavArgs>().createFromParcel(parcel),
                FeedUpdateMode.valueOf(parcel.readString()!!),
                parcel.readParcelable(KudosStudentProfileFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<KudosStudentProfileFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosStudentProfileFragmentIntent> = ParcelCreator()
    }
}
