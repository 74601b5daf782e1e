/*
 * Holds a data-access id and an optional Assignment, and moves them through a Parcel. The creator
 * reads the fields back in the same order writeToParcel writes them. fromBundle recovers the
 * arguments from QuizQuestionFragmentArgs via its fragment intent.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.quiz.args.QuizQuestionFragmentArgs
import uk.co.pelrevan.android.db.entities.Assignment

class AssignmentArguments(
    override val dataAccessId: Long,
    val assignment: Assignment? = null
) : FeedItemParcel {
    override fun describeContents(): Int = 0

    /**
     * writeParcelable writes a null marker when assignment is null, so readParcelable returns null
     * on restore.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeLong(dataAccessId)
        writeParcelable(assignment, flags)
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<AssignmentArguments> = ArgumentsCreator()

        /**
         * Unwraps the fragment intent stored in the Bundle and returns its navigation arguments.
         */
        fun fromBundle(bundle: Bundle): AssignmentArguments =
            QuizQuestionFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
    }

    class ArgumentsCreator : Parcelable.Creator<AssignmentArguments> {
        override fun createFromParcel(parcel: Parcel): AssignmentArguments =
            AssignmentArguments(
                parcel.readLong(),
                parcel.readParcelable(AssignmentArguments::class.java.classLoader)
            )

        override fun newArray(size: Int): Array<AssignmentArguments?> = arrayOfNulls(size)
    }
}
