/*
 * Carries assignment student arguments to the Kudos reasons screen, giving it an ADD-mode
 * destination and a TitledIconNavItem toolbar. Parceling writes the args and then the parent
 * intent, and ParcelCreator reads them back in the same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.AssignmentStudentsArgs
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.KudosReasonsDestination
import app.navigation2.SizedFeedItem
import app.navigation2.TitledIconNavItem

@Keep
class KudosReasonsFragmentIntent(
    override val navigationArguments: AssignmentStudentsArgs,
    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    override val destinationArguments: SizedFeedItem
        get() = KudosReasonsDestination(
            fragmentIntent = this,
            navType = FeedUpdateMode.ADD
        )

    /**
     * Takes nothing from the arguments. A new item is created on every read.
     */
    override val toolbarArguments: FeedHeader
        get() = TitledIconNavItem()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The args must be written first because the creator reads them with
        // AssignmentStudentsArgs.CREATOR before the parent.
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    class ParcelCreator : Parcelable.Creator<KudosReasonsFragmentIntent> {
        override fun createFromParcel(parcel: Parcel): KudosReasonsFragmentIntent {
            return KudosReasonsFragmentIntent(
                AssignmentStudentsArgs.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(KudosReasonsFragmentIntent::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<KudosReasonsFragmentIntent?> {
            // Every slot starts as null, as Parcelable.Creator requires.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosReasonsFragmentIntent> = ParcelCreator()
    }
}
