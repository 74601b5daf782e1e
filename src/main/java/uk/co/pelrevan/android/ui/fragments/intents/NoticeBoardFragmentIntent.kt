/*
 * Describes navigation to the notice board screen, holding profile feature arguments, an optional
 * toolbar URL, user type and parent intent. The getters build a bottom bar with the NOTICES tab
 * selected, a destination in REPLACE mode and a toolbar label, each created fresh on every access.
 * The Parcel layout is the navigation arguments, the toolbar URL, a presence flag plus name for
 * userType, and the parent intent. ParcelCreator reads them back in that same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.FeedHeader
import app.navigation2.FeedSection
import app.navigation2.FeedUpdateMode
import app.navigation2.NoticeBoardNavTarget
import app.navigation2.ProfileFeatureArgs
import app.navigation2.ResourceStringTitle
import app.navigation2.SizedFeedItem
import bottomview.BottomViewArguments as CommonBottomViewArguments
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature

@Keep
class NoticeBoardFragmentIntent(
    override val navigationArguments: ProfileFeatureArgs,
    val toolbarImageUrl: String? = null,
    override val userType: UserType? = null,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null,
) : JetpackFragmentIntentBase(), Parcelable {
    override val bottomViewArguments: FeedSection
        get() {
            // Arguments are positional: this intent, the nullable userType, the feature access
            // profile from navigationArguments, and the NOTICES tab id as the selected tab.
            return CommonBottomViewArguments(
                this, userType, navigationArguments.featureAccessProfile, BottomFeature.BottomTab.NOTICES.tabId
            )
        }
    override val destinationArguments: SizedFeedItem
        get() {
            // REPLACE is fixed here and is not part of the Parcel.
            return NoticeBoardNavTarget(
                fragmentIntent = this,
                navType = FeedUpdateMode.REPLACE
            )
        }
    override val toolbarArguments: FeedHeader
        get() {
            // The toolbar URL, which may be null, is passed through as the title label.
            return ResourceStringTitle(
                label = toolbarImageUrl
            )
        }
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // The toolbar URL is written before userType here, while MyClassesFragmentIntent writes it
        // after. Each ParcelCreator matches only its own writer, so the two layouts must not be
        // mixed.
        out.writeString(toolbarImageUrl)
        // A null userType writes only 0. A non-null one writes 1 followed by the enum name, which
        // valueOf turns back into the constant.
        if (userType != null) {
            out.writeInt(1)
            out.writeString(userType.name)
        } else {
            out.writeInt(0)
        }
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    class ParcelCreator : Parcelable.Creator<NoticeBoardFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): NoticeBoardFragmentIntent {
            // parcelableCreator supplies ProfileFeatureArgs' CREATOR, which consumes exactly what
            // navigationArguments.writeToParcel wrote.
            val navigationArguments = parcelableCreator<ProfileFeatureArgs>().createFromParcel(parcel)
            val toolbarImageUrl = parcel.readString()
            // A flag of 0 gives null and consumes no string, so the next read is the parent
            // intent. A nonzero flag always has a name after it.
            val userType = if (parcel.readInt() != 0) {
                UserType.valueOf(parcel.readString()!!)
            } else {
                null
            }
            val parentLevelFragmentIntent =
                parcel.readParcelable<JetpackFragmentIntent>(NoticeBoardFragmentIntent::class.java.classLoader)
            return NoticeBoardFragmentIntent(
                navigationArguments,
                toolbarImageUrl,
                userType,
                parentLevelFragmentIntent,
            )
        }

        override fun newArray(size: Int): Array<NoticeBoardFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android reads this static CREATOR field to rebuild the intent.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NoticeBoardFragmentIntent> = ParcelCreator()
    }
}
