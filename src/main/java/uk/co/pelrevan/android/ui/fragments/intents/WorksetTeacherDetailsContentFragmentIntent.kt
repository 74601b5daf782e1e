/*
 * Describes the teacher view of workset details for assignment tab arguments, available only when
 * HomeTileFactory.hasHomeworkOrSync accepts the profile. Its header is a CommentFeedItem and its
 * destination a WorksetTeacherDetailsDestination in ADD mode; both are created on each access and
 * never parceled. Only the tab arguments and the optional parent intent are written, and
 * createFromParcel reads them back in the same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.AssignmentTabArgs
import app.navigation2.CommentFeedItem
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.SizedFeedItem
import app.navigation2.WorksetTeacherDetailsDestination

import app.profile2.HomeTileFactory

import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo

@Keep
class WorksetTeacherDetailsContentFragmentIntent(
    override val navigationArguments: AssignmentTabArgs,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    override fun isSupportedForProfile(profile: Profile, info: SchoolPrivateInfo?): Boolean {
        return HomeTileFactory.hasHomeworkOrSync(profile, info)
    }

    override val destinationArguments: SizedFeedItem
        get() = WorksetTeacherDetailsDestination(this, FeedUpdateMode.ADD)

    override val toolbarArguments: FeedHeader
        get() = CommentFeedItem()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // writeParcelable calls the parent's own writeToParcel, so a chain of nested parents is
        // written one inside another.
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object CREATOR : Parcelable.Creator<WorksetTeacherDetailsContentFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): WorksetTeacherDetailsContentFragmentIntent {
            // The class loader passed here resolves the parent's class, which may be any
            // JetpackFragmentIntent implementation.
            return WorksetTeacherDetailsContentFragmentIntent(
                AssignmentTabArgs.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(WorksetTeacherDetailsContentFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<WorksetTeacherDetailsContentFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
