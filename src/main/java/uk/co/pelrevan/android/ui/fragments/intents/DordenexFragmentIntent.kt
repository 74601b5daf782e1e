package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.DataAccessArguments3
import app.navigation2.DordenexDestination
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.SecondMenuItem
import app.navigation2.SizedFeedItem

import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo

/**
 * Dordenex fragment launch intent
 */
@Keep
class DordenexFragmentIntent(

        override val navigationArguments: DataAccessArguments3,

        /* Title image to be applied to the screen toolbar */
        val toolbarImageUrl: String? = null,

        /* Navigation type used for the destination */
        private val navType: FeedUpdateMode = FeedUpdateMode.ADD,

        /* Intent of the parent level */
        override var parentLevelFragmentIntent: JetpackFragmentIntent? = null

) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Retrieves the main view elements associated with this intent
     */
    override val destinationArguments: SizedFeedItem get() {
        return DordenexDestination(this, navType)
    }

    /**
     * Retrieves the top toolbar view elements associated with this intent
     */
    override val toolbarArguments: FeedHeader get() {
        return SecondMenuItem(toolbarImageUrl)
    }

    /**
     * Only profiles with school dordenex get this screen; schoolPrivateInfo is not consulted.
     */
    override fun isSupportedForProfile(profile: Profile, schoolPrivateInfo: SchoolPrivateInfo?): Boolean {
        return profile.isSchoolDordenex
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order written: arguments, toolbar image URL, navType name, parent intent. createFromParcel
     * reads in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeString(toolbarImageUrl)
        // navType is stored by its enum name, so renaming a FeedUpdateMode constant breaks reading
        // previously written parcels.
        out.writeString(navType.name)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    @Suppress("unused")
    class DordenexCreator : Parcelable.Creator<DordenexFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): DordenexFragmentIntent {
            val arguments = DataAccessArguments3.CREATOR.createFromParcel(parcel)
            // A null URL is written and read back as null, so the toolbar falls back to whatever
            // SecondMenuItem does without an image.
            val toolbarImageUrl = parcel.readString()
            // The name is never null here because writeToParcel always writes navType.name;
            // valueOf throws if the name matches no constant.
            val navType = FeedUpdateMode.valueOf(parcel.readString()!!)
            val navFragment = parcel.readParcelable<JetpackFragmentIntent>(
                    DordenexFragmentIntent::class.java.classLoader)
            return DordenexFragmentIntent(arguments, toolbarImageUrl, navType, navFragment)
        }

        override fun newArray(size: Int): Array<DordenexFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DordenexFragmentIntent> = DordenexCreator()
    }
}
