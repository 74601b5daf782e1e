/*
 * Holds the arguments for the Kudos classes screen and builds the bottom-view, destination and
 * toolbar descriptors from them on demand. Each descriptor getter makes a new object on every read
 * and passes this intent into it, so later changes to the mutable parent link are seen. The parcel
 * carries the profile args, the toolbar URL, the navType name and the parent intent in that order,
 * and ParcelCreator reads them back in the same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.FeedSection
import app.navigation2.FeedUpdateMode
import app.navigation2.FeedHeader
import app.navigation2.FixedTitleText
import app.navigation2.KudosClassesNavDestination
import app.navigation2.ProfileArgs
import app.navigation2.SizedFeedItem

import bottomview.KudosBottomViewArguments

import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature

/** Fragment intent for the Kudos classes screen. */
@Keep
class KudosClassesFragmentIntent(
    override val navigationArguments: ProfileArgs,
    val toolbarImageUrl: String? = null,
    private val navType: FeedUpdateMode = FeedUpdateMode.ADD,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Selects the Kudos classes tab by passing its id as the saved value. Feature access comes
     * from the profile args.
     */
    override val bottomViewArguments: FeedSection
        get() = KudosBottomViewArguments(
            fragmentIntent = this,
            featureAccessProfile = navigationArguments.featureAccessProfile,
            saved = BottomFeature.BottomTab.KUDOS_CLASSES.id
        )

    override val destinationArguments: SizedFeedItem
        get() = KudosClassesNavDestination(
            fragmentIntent = this,
            navType = navType
        )

    /**
     * The toolbar URL is passed unchanged as the title value, so a null URL gives a null value.
     */
    override val toolbarArguments: FeedHeader
        get() = FixedTitleText(
            value = toolbarImageUrl
        )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeString(toolbarImageUrl)
        out.writeString(navType.name)
        // Written last. A null parent is allowed and reads back as null.
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    class ParcelCreator : Parcelable.Creator<KudosClassesFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): KudosClassesFragmentIntent {
            // navType is restored by enum name, so renaming a FeedUpdateMode constant stops
            // earlier parcels from being read. A null string fails at the non-null assertion.
            return KudosClassesFragmentIntent(
                parcelableCreator<ProfileArgs>().createFromParcel(parcel),
                parcel.readString(),
                FeedUpdateMode.valueOf(parcel.readString()!!),
                parcel.readParcelable(KudosClassesFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<KudosClassesFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosClassesFragmentIntent> = ParcelCreator()
    }
}
