/*
 * Describes the tutorial alert dialog destination and round-trips through a Parcel as the tutorial
 * arguments followed by the optional parent intent. The destination is rebuilt on each access, so
 * only those two values are written.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.FeedUpdateMode
import app.navigation2.SizedFeedItem
import app.navigation2.TutorialAlertDialogDestination
import app.navigation2.TutorialNavArgs

@Keep
class TutorialAlertDialogFragmentIntent(
    override val navigationArguments: TutorialNavArgs,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    override val destinationArguments: SizedFeedItem
        get() = TutorialAlertDialogDestination(this, FeedUpdateMode.ADD)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        // The parent may be null; writeParcelable records that, and readParcelable in
        // createFromParcel then returns null for it.
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object CREATOR : Parcelable.Creator<TutorialAlertDialogFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): TutorialAlertDialogFragmentIntent {
            // Reads in the same order writeToParcel wrote: arguments first, then the parent.
            return TutorialAlertDialogFragmentIntent(
                TutorialNavArgs.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(TutorialAlertDialogFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<TutorialAlertDialogFragmentIntent?> {
            return arrayOfNulls(size)
        }
    }
}
