/*
 * Describes a quiz result destination carrying AssignmentSubmissionsArgs and an optional parent
 * intent, with no toolbar override of its own. Its parcel is the arguments followed by the parent,
 * and QuizResultCreator reads them back in the same order.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.AssignmentSubmissionsArgs
import app.navigation2.FeedUpdateMode
import app.navigation2.QuizResultDestination
import app.navigation2.SizedFeedItem

@Keep
class QuizResultFragmentIntent(
        override val navigationArguments: AssignmentSubmissionsArgs,
        override var parentLevelFragmentIntent : JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * Unlike the question screen, the mode is fixed at REPLACE rather than supplied by the caller,
     * and a new destination is built on every read.
     */
    override val destinationArguments: SizedFeedItem get() = QuizResultDestination(this, FeedUpdateMode.REPLACE)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuizResultFragmentIntent> = QuizResultCreator()
    }

    class QuizResultCreator : Parcelable.Creator<QuizResultFragmentIntent> {
        override fun createFromParcel(parcel: Parcel) : QuizResultFragmentIntent {
            // The arguments' own CREATOR consumes the bytes that navigationArguments.writeToParcel
            // wrote, and only then is the parent read.
            return QuizResultFragmentIntent(
                AssignmentSubmissionsArgs.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(QuizResultFragmentIntent::class.java.classLoader)
            )
        }
        override fun newArray(size: Int) : Array<QuizResultFragmentIntent?> = arrayOfNulls(size)
    }

}
