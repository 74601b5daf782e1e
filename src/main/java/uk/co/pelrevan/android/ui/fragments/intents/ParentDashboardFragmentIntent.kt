/*
 * Carries the arguments for a dashboard destination and builds the destination, toolbar and bottom
 * view descriptors from them on demand. Each of those getters creates a new object on every read
 * and passes this intent or its fields along. The parcel form is the navigation arguments, a user
 * type flag with an optional name, the toolbar image URL, the update mode's name and the parent
 * intent. createFromParcel reads them back in that same order, so the two methods must change
 * together.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.UserType
import app.navigation2.FeatureAccessArguments
import app.navigation2.FeedHeader
import app.navigation2.FeedSection
import app.navigation2.FeedUpdateMode
import app.navigation2.ParentDashboardDestination
import app.navigation2.SecondaryTitledDestination
import app.navigation2.SizedFeedItem
import app.profile2.HomeTileFactory
import bottomview.DashboardBottomViewArguments
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature

@Keep
class ParentDashboardFragmentIntent(
        override val navigationArguments: FeatureAccessArguments,
        override val userType: UserType?,
        private val toolbarImageUrl: String? = null,
        private val navType: FeedUpdateMode = FeedUpdateMode.ADD,
        override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {
    /**
     * Support depends only on HomeTileFactory.hasHomeworkOrSync for the given profile and school
     * info.
     */
    override fun isSupportedForProfile(profile: Profile, schoolPrivateInfo: SchoolPrivateInfo?) = HomeTileFactory.hasHomeworkOrSync(profile, schoolPrivateInfo)

    override val destinationArguments: SizedFeedItem get() = ParentDashboardDestination(this, navType)
    override val toolbarArguments: FeedHeader get() = SecondaryTitledDestination(toolbarImageUrl)
    /**
     * The bottom view gets the user type, the profile from the navigation arguments and the
     * dashboard tab's navigation item.
     */
    override val bottomViewArguments: FeedSection get() = DashboardBottomViewArguments(
        this,
        userType,
        navigationArguments.featureAccessProfile,
        BottomFeature.BottomTab.DASHBOARD.navigationItem()
    )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // 0 marks a missing user type, 1 is followed by its name
        userType?.let {
            out.writeInt(1)
            out.writeString(it.name)
        } ?: out.writeInt(0)
        out.writeString(toolbarImageUrl)
        // Enums are stored by name, so renaming or removing a constant makes valueOf throw when an
        // older parcel is read.
        out.writeString(navType.name)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object CREATOR : Parcelable.Creator<ParentDashboardFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): ParentDashboardFragmentIntent {
            return ParentDashboardFragmentIntent(
                parcelableCreator<FeatureAccessArguments>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else UserType.valueOf(parcel.readString()!!),
                parcel.readString(),
                FeedUpdateMode.valueOf(parcel.readString()!!),
                parcel.readParcelable(ParentDashboardFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<ParentDashboardFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
