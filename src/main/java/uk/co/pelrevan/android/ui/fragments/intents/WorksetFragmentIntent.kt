/*
 * Describes the workset list screen for a class group, gated by HomeTileFactory.hasHomeworkOrSync.
 * Parceling writes the arguments, a presence flag plus name for the user type, both toolbar
 * strings, the mode name and the parent, and createFromParcel reads them in that exact order. The
 * header, bottom section and destination are rebuilt from these values on each access.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.ClassGroupArguments
import app.navigation2.FeedSection
import app.navigation2.FeedUpdateMode
import app.navigation2.FeedHeader
import app.navigation2.LabelText
import app.navigation2.SizedFeedItem
import app.navigation2.WorksetNavDestination

import app.profile2.HomeTileFactory

import bottomview.DashboardBottomViewArguments

import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature

@Keep
class WorksetFragmentIntent(
    override val navigationArguments: ClassGroupArguments,
    override val userType: UserType?,
    val toolbarImageUrl: String? = null,
    var toolbarTitle: String? = null,
    private val navType: FeedUpdateMode = FeedUpdateMode.ADD,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    override fun isSupportedForProfile(profile: Profile, info: SchoolPrivateInfo?): Boolean {
        return HomeTileFactory.hasHomeworkOrSync(profile, info)
    }

    override val bottomViewArguments: FeedSection
        get() = if (navigationArguments.classGroup == null && !navigationArguments.isDateFiltered)
            DashboardBottomViewArguments(this, userType, navigationArguments.featureAccessProfile, BottomFeature.BottomTab.TODOS.id)
        else
            super.bottomViewArguments
    override val destinationArguments: SizedFeedItem
        get() = WorksetNavDestination(this, navType)
    /**
     * Rebuilt on each read, so a changed toolbarTitle appears in the next header.
     */
    override val toolbarArguments: FeedHeader
        get() = LabelText(toolbarImageUrl, toolbarTitle)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // A present type writes 1 and then its name, while null writes only 0. Because apply
        // returns the non-null receiver, the elvis branch runs only for null.
        userType?.apply {
            out.writeInt(1)
            out.writeString(name)
        } ?: out.writeInt(0)
        out.writeString(toolbarImageUrl)
        out.writeString(toolbarTitle)
        // The mode travels as its enum name and is restored with valueOf.
        out.writeString(navType.name)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object CREATOR : Parcelable.Creator<WorksetFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): WorksetFragmentIntent {
            return WorksetFragmentIntent(
                ClassGroupArguments.CREATOR.createFromParcel(parcel),
                parcel.let { if (it.readInt() == 0) null else UserType.valueOf(it.readString()!!) },
                parcel.readString(),
                parcel.readString(),
                FeedUpdateMode.valueOf(parcel.readString()!!),
                parcel.readParcelable(WorksetFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<WorksetFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
