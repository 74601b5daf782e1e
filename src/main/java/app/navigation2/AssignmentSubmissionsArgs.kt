/*
 * Holds the arguments for a screen of an assignment's quiz submissions as a Parcelable.
 * writeToParcel writes the id, the optional assignment, a count followed by each submission, and
 * then the flag as 0 or 1. CREATOR.createFromParcel reads them back in exactly that order, so a
 * change to either side must be mirrored on the other. fromBundle parses the Bundle with the quiz
 * result fragment's arguments and returns the navigationArguments of its fragmentIntent.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.quiz.args.QuizResultFragmentArgs
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.QuizSubmissionQuestion

class AssignmentSubmissionsArgs(
    override val dataAccessId: Long,
    val assignment: Assignment? = null,
    val submissions: List<QuizSubmissionQuestion> = emptyList(),
    val isBestScoreDisplayed: Boolean = false
) : FeedItemParcel {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssignmentSubmissionsArgs> = object : Parcelable.Creator<AssignmentSubmissionsArgs> {
            override fun createFromParcel(parcel: Parcel): AssignmentSubmissionsArgs =
                AssignmentSubmissionsArgs(
                    dataAccessId = parcel.readLong(),
                    assignment = parcel.readParcelable(AssignmentSubmissionsArgs::class.java.classLoader),
                    submissions = parcel.readInt().let { size ->
                        ArrayList<QuizSubmissionQuestion>(size).apply {
                            repeat(size) { add(QuizSubmissionQuestion.CREATOR.createFromParcel(parcel)) }
                        }
                    },
                    isBestScoreDisplayed = parcel.readInt() != 0
                )
            override fun newArray(size: Int): Array<AssignmentSubmissionsArgs?> = arrayOfNulls(size)
        }
        fun fromBundle(bundle: Bundle): AssignmentSubmissionsArgs = QuizResultFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)
        out.writeParcelable(assignment, flags)
        out.writeInt(submissions.size)
        // Items are written with no type header, so the reader builds each one through
        // QuizSubmissionQuestion.CREATOR directly. The size written just before tells it how many
        // to read: for 3 submissions it writes 3 and then three items.
        submissions.forEach { it.writeToParcel(out, flags) }
        out.writeInt((if (isBestScoreDisplayed) 1 else 0))
    }
}
