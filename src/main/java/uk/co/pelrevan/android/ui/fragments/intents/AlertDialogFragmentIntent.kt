/*
 * Represents an alert dialog as a parcelable navigation request, carrying the dialog arguments and
 * an optional parent intent. destinationArguments wraps the request in a feed item that always
 * adds the dialog. Serialisation writes the arguments, then the parent, and the Creator reads them
 * back in that order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.AlertDialogArguments
import app.navigation2.AlertDialogFragmentDestination
import app.navigation2.FeedUpdateMode
import app.navigation2.SizedFeedItem

@Keep
class AlertDialogFragmentIntent(
    override val navigationArguments: AlertDialogArguments,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Computed on each access and not cached; each call returns a new destination object pointing
     * back at this intent.
     */
    override val destinationArguments: SizedFeedItem get() =
        AlertDialogFragmentDestination(
            fragmentIntent = this,
            navType = FeedUpdateMode.ADD
        )

    override fun describeContents(): Int = 0

    /**
     * The arguments must be written first, because the Creator hands the parcel to
     * AlertDialogArguments.CREATOR before it reads the parent.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        // Based on the name of the field, must be exactly CREATOR
        @JvmField
        val CREATOR: Parcelable.Creator<AlertDialogFragmentIntent> = Creator()
    }

    class Creator : Parcelable.Creator<AlertDialogFragmentIntent> {
        /**
         * AlertDialogArguments.CREATOR consumes exactly the bytes the arguments wrote, which
         * leaves the parcel positioned at the parent entry.
         */
        override fun createFromParcel(parcel: Parcel) =
            AlertDialogFragmentIntent(
                navigationArguments = AlertDialogArguments.CREATOR.createFromParcel(parcel),
                parentLevelFragmentIntent = parcel.readParcelable(AlertDialogFragmentIntent::class.java.classLoader) as JetpackFragmentIntent?
            )

        override fun newArray(size: Int) = arrayOfNulls<AlertDialogFragmentIntent>(size)
    }
}
