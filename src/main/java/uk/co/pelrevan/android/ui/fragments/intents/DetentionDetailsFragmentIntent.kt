/*
 * Describes the detention details screen and lets that description be stored in an Android Parcel.
 * Each read of the destination or toolbar getter builds a new object, passing this intent with
 * FeedUpdateMode.ADD to the destination. writeToParcel and DetentionDetailsCreator must keep the
 * same field order: arguments first, then parent.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.DetentionArguments
import app.navigation2.DetentionDetailsDestination
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.SizedFeedItem
import app.navigation2.SummaryFeedItem

/**
 * Detention details fragment launch intent
 */
@Keep
class DetentionDetailsFragmentIntent(

        /* Navigation arguments for the associated destination */
        override val navigationArguments: DetentionArguments,

        /* Intent of the parent level */
        override var parentLevelFragmentIntent: JetpackFragmentIntent? = null

) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Retrieves the main view elements associated with this intent
     */
    override val destinationArguments: SizedFeedItem get() {
        return DetentionDetailsDestination(this, FeedUpdateMode.ADD)
    }

    /**
     * Retrieves the top toolbar view elements associated with this intent
     */
    override val toolbarArguments: FeedHeader get() {
        return SummaryFeedItem()
    }

    /**
     * Zero tells Android the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The arguments are written without a class name, so the creator must already know their
        // type; it reads them back through the parcelize creator for DetentionArguments.
        navigationArguments.writeToParcel(out, flags)
        // writeParcelable stores the class name with the value, so a parent of any Parcelable
        // subtype, or null, can be read back with the class loader given in the creator.
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    @Suppress("unused")
    class DetentionDetailsCreator : Parcelable.Creator<DetentionDetailsFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): DetentionDetailsFragmentIntent {
            val arguments = parcelableCreator<DetentionArguments>().createFromParcel(parcel)
            val navFragment = parcel.readParcelable<JetpackFragmentIntent>(
                    DetentionDetailsFragmentIntent::class.java.classLoader)
            return DetentionDetailsFragmentIntent(arguments, navFragment)
        }

        override fun newArray(size: Int): Array<DetentionDetailsFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DetentionDetailsFragmentIntent> = DetentionDetailsCreator()
    }
}
