/*
 * Describes a student list reached from school search, whose toolbar and bottom view depend on
 * which container feature the arguments name. Attendance and kudos each get their own toolbar item
 * built from toolbarImageUrl and their own bottom view arguments tied to a student tab. UNKNOWN
 * falls back to a default toolbar and an empty section. The parcel holds the arguments, image URL,
 * mode name and parent, and SchoolSearchStudentListCreator reads them back in that order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.ContainerFeature
import app.navigation2.ContainerFeatureArgs
import app.navigation2.DefaultDestinationInfo
import app.navigation2.EmptyFeedSection
import app.navigation2.FeedHeader
import app.navigation2.FeedSection
import app.navigation2.FeedUpdateMode
import app.navigation2.FirstMenuItem
import app.navigation2.SchoolSearchStudentListNavDestination
import app.navigation2.SecondaryTextOptionNavItem
import app.navigation2.SizedFeedItem

import bottomview.AttendanceBottomViewArguments
import bottomview.KudosBottomViewArguments

import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature

@Keep
class SchoolSearchStudentListFragmentIntent(
        override val navigationArguments: ContainerFeatureArgs,
        val toolbarImageUrl: String? = null,
        private val navType : FeedUpdateMode = FeedUpdateMode.ADD,
        override var parentLevelFragmentIntent : JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    override val toolbarArguments : FeedHeader get() {
        // The when has no else branch, so it must cover every ContainerFeature constant, and
        // adding a constant fails to compile until both getters handle it.
        return when(navigationArguments.containerFeature){
            ContainerFeature.ATTENDANCE -> FirstMenuItem(toolbarImageUrl)
            ContainerFeature.KUDOS -> SecondaryTextOptionNavItem(toolbarImageUrl)
            ContainerFeature.UNKNOWN -> DefaultDestinationInfo()
        }
    }

    override val bottomViewArguments : FeedSection get() {
        return when(navigationArguments.containerFeature){
            // For example, an ATTENDANCE feature yields AttendanceBottomViewArguments with the
            // access profile from the arguments and the ATTENDANCE_STUDENTS tab id, and KUDOS
            // mirrors this with KUDOS_STUDENTS.
            ContainerFeature.ATTENDANCE -> AttendanceBottomViewArguments(this, navigationArguments.featureAccessProfile, BottomFeature.BottomTab.ATTENDANCE_STUDENTS.tabId)
            ContainerFeature.KUDOS -> KudosBottomViewArguments(this, navigationArguments.featureAccessProfile, BottomFeature.BottomTab.KUDOS_STUDENTS.tabId)
            ContainerFeature.UNKNOWN -> EmptyFeedSection()
        }
    }

    override val destinationArguments: SizedFeedItem get() = SchoolSearchStudentListNavDestination(this, navType)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeString(toolbarImageUrl)
        // The mode is written as its enum name, so valueOf on read requires a matching constant,
        // and the !! makes a missing mode string throw.
        out.writeString(navType.name)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SchoolSearchStudentListFragmentIntent> = SchoolSearchStudentListCreator()
    }

    class SchoolSearchStudentListCreator : Parcelable.Creator<SchoolSearchStudentListFragmentIntent> {
        override fun createFromParcel(parcel: Parcel) : SchoolSearchStudentListFragmentIntent {
            return SchoolSearchStudentListFragmentIntent(
                parcelableCreator<ContainerFeatureArgs>().createFromParcel(parcel),
                parcel.readString(),
                FeedUpdateMode.valueOf(parcel.readString()!!),
                parcel.readParcelable(SchoolSearchStudentListFragmentIntent::class.java.classLoader)
            )
        }
        override fun newArray(size: Int) : Array<SchoolSearchStudentListFragmentIntent?> = arrayOfNulls(size)
    }
}
