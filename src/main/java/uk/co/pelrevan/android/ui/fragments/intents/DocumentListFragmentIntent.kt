/*
 * Describes the document list screen: data access arguments, an optional toolbar image URL, a feed
 * update mode and an optional parent intent. The getters build new destination and toolbar objects
 * on every read, and the screen is offered only to profiles with the documents feature enabled.
 * writeToParcel writes four values in a fixed order: arguments, URL, mode name, parent.
 * DocumentListCreator reads them back in that same order, so adding a field means changing both
 * methods together.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.DataAccessNavArgs
import app.navigation2.DocumentListDestination
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.SizedFeedItem
import app.navigation2.WidgetTextOptionNavItem

import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo

/**
 * Document list fragment launch intent
 */
@Keep
class DocumentListFragmentIntent(

        /* Navigation arguments for the associated destination */
        override val navigationArguments: DataAccessNavArgs,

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
        // Unlike the fixed-mode intents, this one passes on whatever mode it was built with, which
        // is ADD unless the caller says otherwise.
        return DocumentListDestination(this, navType)
    }

    /**
     * Retrieves the top toolbar view elements associated with this intent
     */
    override val toolbarArguments: FeedHeader get() {
        return WidgetTextOptionNavItem(toolbarImageUrl)
    }

    /**
     * The answer depends only on the profile flag; schoolPrivateInfo is not consulted, so a null
     * value has no effect.
     */
    override fun isSupportedForProfile(profile: Profile, schoolPrivateInfo: SchoolPrivateInfo?): Boolean {
        return profile.isDocumentsFeatureEnabled
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // writeString accepts null, so a missing URL is read back as null by readString.
        out.writeString(toolbarImageUrl)
        // The mode is stored by its enum name, so renaming a FeedUpdateMode constant makes parcels
        // written earlier fail to restore.
        out.writeString(navType.name)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    @Suppress("unused")
    class DocumentListCreator : Parcelable.Creator<DocumentListFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): DocumentListFragmentIntent {
            val arguments = parcelableCreator<DataAccessNavArgs>().createFromParcel(parcel)
            val toolbarImageUrl = parcel.readString()
            // valueOf throws IllegalArgumentException for an unknown name. The !! throws if the
            // string is null, which writeToParcel never writes here.
            val navType = FeedUpdateMode.valueOf(parcel.readString()!!)
            val navFragment = parcel.readParcelable<JetpackFragmentIntent>(
                    DocumentListFragmentIntent::class.java.classLoader)
            return DocumentListFragmentIntent(arguments, toolbarImageUrl, navType, navFragment)
        }

        override fun newArray(size: Int): Array<DocumentListFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DocumentListFragmentIntent> = DocumentListCreator()
    }
}
