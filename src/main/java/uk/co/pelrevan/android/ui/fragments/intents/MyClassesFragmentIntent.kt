/*
 * Describes navigation to the My Classes screen and can be written to and rebuilt from a Parcel.
 * Its getters turn the constructor arguments into bottom bar, destination and toolbar argument
 * objects, building a new object on each access with this intent attached. The Parcel layout is
 * the navigation arguments, a presence flag plus name for userType, the toolbar URL, the navType
 * name and the parent intent. ParcelCreator reads them back in exactly that order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.FeatureAccessArgs
import app.navigation2.FeedHeader
import app.navigation2.FeedSection
import app.navigation2.FeedUpdateMode
import app.navigation2.MyClassesDestination
import app.navigation2.ResourceBackedLabel
import app.navigation2.SizedFeedItem
import bottomview.DashboardBottomViewArguments
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature

@Keep
class MyClassesFragmentIntent(
    override val navigationArguments: FeatureAccessArgs,
    override val userType: UserType?,
    val toolbarImageUrl: String? = null,
    private val navType: FeedUpdateMode = FeedUpdateMode.ADD,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null,
    ) : JetpackFragmentIntentBase(), Parcelable {

    override val bottomViewArguments: FeedSection
        get(){
            // In inactive mode the base class's bottom bar arguments are returned unchanged.
            // Otherwise a dashboard bottom bar is built with the MYCLASSES tab selected and the
            // feature access profile taken from navigationArguments.
            return if (navigationArguments.isInactiveMode) {
                super.bottomViewArguments
            } else {
                DashboardBottomViewArguments(
                    fragmentIntent = this,
                    userType = userType,
                    featureAccessProfile = navigationArguments.featureAccessProfile,
                    selectedTabId = BottomFeature.BottomTab.MYCLASSES.tabId,
                )
            }
        }

    override val destinationArguments: SizedFeedItem
        get() {
            // navType comes from the constructor, which defaults to ADD. Because it is written to
            // the Parcel, the chosen mode survives recreation.
            return MyClassesDestination(
                fragmentIntent = this,
                navType = this@MyClassesFragmentIntent.navType,
            )
        }

    override val toolbarArguments: FeedHeader
        get() {
            // The toolbar URL, which may be null, is passed straight through as the label text.
            return ResourceBackedLabel(
                text = toolbarImageUrl
            )
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // userType is nullable, so a 1/0 flag goes first and the enum name follows only when the
        // flag is 1. For a null userType just 0 is written and no string follows.
        if (userType != null) {
            out.writeInt(1)
            out.writeString(userType.name)
        } else {
            out.writeInt(0)
        }
        out.writeString(toolbarImageUrl)
        // Stored by name and restored with valueOf, which throws if the name matches no
        // FeedUpdateMode constant.
        out.writeString(navType.name)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    class ParcelCreator : Parcelable.Creator<MyClassesFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): MyClassesFragmentIntent {
            // Reads must mirror writeToParcel. The navigation arguments come first and are
            // consumed by FeatureAccessArgs.CREATOR before the userType flag is read.
            val navigationArguments = FeatureAccessArgs.CREATOR.createFromParcel(parcel)
            val userType = if (parcel.readInt() != 0) {
                // Reached only when the flag was nonzero, in which case writeToParcel always wrote
                // a name after it; the !! depends on that pairing.
                UserType.valueOf(parcel.readString()!!)
            } else {
                null
            }
            val toolbarLogoUrl = parcel.readString()
            val navType = FeedUpdateMode.valueOf(parcel.readString()!!)
            val parentLevelFragmentIntent =
                parcel.readParcelable<JetpackFragmentIntent>(MyClassesFragmentIntent::class.java.classLoader)

            return MyClassesFragmentIntent(
                navigationArguments = navigationArguments,
                userType = userType,
                toolbarImageUrl = toolbarLogoUrl,
                navType = navType,
                parentLevelFragmentIntent = parentLevelFragmentIntent,
            )
        }

        override fun newArray(size: Int): Array<MyClassesFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up this static CREATOR field; it delegates to ParcelCreator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MyClassesFragmentIntent> = ParcelCreator()
    }
}
