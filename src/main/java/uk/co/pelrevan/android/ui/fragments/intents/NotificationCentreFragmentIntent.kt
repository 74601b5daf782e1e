/*
 * Describes navigation to the notification centre screen, holding FeatureAccessArgs2, an optional
 * toolbar URL, user type and parent intent. The getters build a bottom bar with the UPDATES tab
 * selected, a destination in REPLACE mode and a toolbar label, each created fresh on every access
 * with this intent attached where needed. The Parcel layout is the navigation arguments, the
 * toolbar URL, a presence flag plus name for userType, and the parent intent. ParcelCreator reads
 * them back in that same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.FeatureAccessArgs2
import app.navigation2.FeedHeader
import app.navigation2.FeedSection
import app.navigation2.FeedUpdateMode
import app.navigation2.LabelDestination
import app.navigation2.NotificationCentreDestination
import app.navigation2.SizedFeedItem
import bottomview.BottomViewArguments as CommonBottomViewArguments
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature

@Keep
class NotificationCentreFragmentIntent(
    override val navigationArguments: FeatureAccessArgs2,
    val toolbarImageUrl: String? = null,
    override val userType: UserType? = null,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null,
) : JetpackFragmentIntentBase(), Parcelable {
    override val bottomViewArguments: FeedSection
        get() {
            // The first two arguments are positional and the rest are named. The feature access
            // profile comes from navigationArguments, and UPDATES is marked as the selected tab.
            return CommonBottomViewArguments(
                this,
                userType,
                featureAccessProfile = navigationArguments.featureAccessProfile,
                selectedTabId = BottomFeature.BottomTab.UPDATES.tabId
            )
        }
    override val destinationArguments: SizedFeedItem
        get() {
            // REPLACE is fixed here and is not carried through the Parcel.
            return NotificationCentreDestination(
                fragmentIntent = this,
                navType = FeedUpdateMode.REPLACE
            )
        }
    override val toolbarArguments: FeedHeader
        get() {
            // The toolbar URL, which may be null, becomes the label.
            return LabelDestination(
                label = toolbarImageUrl
            )
        }
    override fun describeContents() = 0
    /**
     * The order here is the contract with ParcelCreator: arguments, toolbar URL, userType flag and
     * optional name, then the parent. Any change must be made on both sides.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeString(toolbarImageUrl)
        // For a null userType only 0 is written. Otherwise 1 is written, followed by the enum
        // name.
        if(userType != null) {
            out.writeInt(1)
            out.writeString(userType.name)
        } else {
            out.writeInt(0)
        }
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    class ParcelCreator : Parcelable.Creator<NotificationCentreFragmentIntent> {

        override fun createFromParcel(parcel: Parcel): NotificationCentreFragmentIntent {
            // schoolData holds the navigation arguments, read first by FeatureAccessArgs2's
            // CREATOR from parcelableCreator.
            val schoolData = parcelableCreator<FeatureAccessArgs2>().createFromParcel(parcel)
            val toolbarImageUrl = parcel.readString()
            // A flag of 0 gives null and consumes no string. A nonzero flag always has a name
            // after it, which valueOf maps back to a UserType.
            val userType = if (parcel.readInt() != 0) {
                UserType.valueOf(parcel.readString()!!)
            } else {
                null
            }
            val parentLevelFragmentIntent =
                parcel.readParcelable<JetpackFragmentIntent>(NotificationCentreFragmentIntent::class.java.classLoader)
            return NotificationCentreFragmentIntent(
                navigationArguments = schoolData,
                toolbarImageUrl = toolbarImageUrl,
                userType = userType,
                parentLevelFragmentIntent = parentLevelFragmentIntent,
            )
        }

        override fun newArray(size: Int): Array<NotificationCentreFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android reads this static CREATOR field to rebuild the intent.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationCentreFragmentIntent> = ParcelCreator()
    }
}
