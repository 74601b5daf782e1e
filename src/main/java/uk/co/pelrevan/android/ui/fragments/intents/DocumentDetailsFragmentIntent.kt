/*
 * Describes the document details screen: DocumentArgs plus an optional parent intent. The
 * destination getter pairs this intent with FeedUpdateMode.ADD, and the toolbar getter returns an
 * empty YearFeedItem. Both build new objects on every read. The parcel holds the arguments and
 * then the parent, and DocumentDetailsCreator reads them in that order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.DocumentArgs
import app.navigation2.DocumentDetailsDestination
import app.navigation2.FeedUpdateMode
import app.navigation2.SizedFeedItem
import app.navigation2.YearFeedItem
import app.navigation2.FeedHeader

/**
 * Document Details Fragment Intent
 */
@Keep
class DocumentDetailsFragmentIntent(

        /* Navigation arguments for the associated destination */
        override val navigationArguments: DocumentArgs,

        /* Intent of the parent level */
        override var parentLevelFragmentIntent: JetpackFragmentIntent? = null

) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Retrieves the top toolbar view elements associated with this intent
     */
    override val toolbarArguments: FeedHeader get() {
        return YearFeedItem()
    }

    /**
     * Retrieves the main view elements associated with this intent
     */
    override val destinationArguments: SizedFeedItem get() {
        return DocumentDetailsDestination(this, FeedUpdateMode.ADD)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Written inline with no type tag, so the creator has to read the same bytes with
        // DocumentArgs.CREATOR, in this position.
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    @Suppress("unused")
    class DocumentDetailsCreator : Parcelable.Creator<DocumentDetailsFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): DocumentDetailsFragmentIntent {
            // This read must use up exactly the bytes DocumentArgs.writeToParcel produced, or the
            // following parent read starts in the wrong place.
            val arguments = DocumentArgs.CREATOR.createFromParcel(parcel)
            val navFragment = parcel.readParcelable<JetpackFragmentIntent>(
                    DocumentDetailsFragmentIntent::class.java.classLoader)
            return DocumentDetailsFragmentIntent(arguments, navFragment)
        }

        override fun newArray(size: Int): Array<DocumentDetailsFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static field named CREATOR, which is what Android requires to rebuild this
         * class from a parcel.
         */
        @JvmField val CREATOR: Parcelable.Creator<DocumentDetailsFragmentIntent> = DocumentDetailsCreator()
    }
}
