/*
 * Describes a quiz question destination built from AssignmentArguments, an optional assignment
 * title shown literally in the toolbar, a feed update mode and an optional parent intent. The
 * parcel holds the arguments, title, mode name and parent in that sequence. QuizQuestionCreator
 * must read them back in exactly the same sequence, since Parcel fields carry no labels.
 */
package uk.co.pelrevan.android.ui.fragments.intents

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.navigation2.AssignmentArguments
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.LiteralTextDestination
import app.navigation2.QuizQuestionNavItem
import app.navigation2.SizedFeedItem

@Keep
class QuizQuestionFragmentIntent(
        override val navigationArguments: AssignmentArguments,
        val assignmentTitle: String? = null,
        private val navType : FeedUpdateMode = FeedUpdateMode.ADD,
        override var parentLevelFragmentIntent : JetpackFragmentIntent? = null
) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * A null assignmentTitle is passed straight through to LiteralTextDestination.
     */
    override val toolbarArguments: FeedHeader get() = LiteralTextDestination(assignmentTitle)
    override val destinationArguments: SizedFeedItem get() = QuizQuestionNavItem(this, navType)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeString(assignmentTitle)
        // The mode travels as its enum name, and on read valueOf needs a name that matches a
        // FeedUpdateMode constant, so renaming a constant changes the parcel format.
        out.writeString(navType.name)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuizQuestionFragmentIntent> = QuizQuestionCreator()
    }

    class QuizQuestionCreator : Parcelable.Creator<QuizQuestionFragmentIntent> {
        override fun createFromParcel(parcel: Parcel) : QuizQuestionFragmentIntent {
            return QuizQuestionFragmentIntent(
                AssignmentArguments.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                FeedUpdateMode.valueOf(parcel.readString()!!),
                parcel.readParcelable(QuizQuestionFragmentIntent::class.java.classLoader)
            )
        }
        override fun newArray(size: Int) : Array<QuizQuestionFragmentIntent?> = arrayOfNulls(size)
    }
}
