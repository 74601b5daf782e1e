/*
 * Holds DialogNavArgs and an optional parent intent, and on each read returns a new promo alert
 * dialog destination built from this intent in ADD mode. The parcel carries the arguments as
 * written by their own writeToParcel, followed by the parent.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.DialogNavArgs
import app.navigation2.FeedUpdateMode
import app.navigation2.PromoAlertDialogDestination
import app.navigation2.SizedFeedItem

@Keep
class PromoAlertDialogFragmentIntent(
        override val navigationArguments: DialogNavArgs,
        override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {
    override val destinationArguments: SizedFeedItem get() = PromoAlertDialogDestination(this, FeedUpdateMode.ADD)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object CREATOR : Parcelable.Creator<PromoAlertDialogFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): PromoAlertDialogFragmentIntent {
            // parcelableCreator finds the Creator for DialogNavArgs by type. It must read exactly
            // what navigationArguments wrote, so that the parent that follows is read from the
            // right position.
            return PromoAlertDialogFragmentIntent(
                    parcelableCreator<DialogNavArgs>().createFromParcel(parcel),
                    parcel.readParcelable(PromoAlertDialogFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<PromoAlertDialogFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
