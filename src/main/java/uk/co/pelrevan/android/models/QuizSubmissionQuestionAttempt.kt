/*
 * Records a single attempt at a quiz question: its order, start time, answer, whether it was
 * correct, and its cache time. It is flattened to a Parcel field by field, and CREATOR reads the
 * fields back in the same order.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class QuizSubmissionQuestionAttempt(var order: Int = 0,
                                    var start: Long = 0,
                                    var answer: String? = null,
                                    var isCorrect: Boolean = false,
                                    override var cachedAt: Long = 0) : AppEntity, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(order)
        out.writeLong(start)
        out.writeString(answer)
        // Parcel has no boolean writer here, so the flag is stored as 1 or 0.
        out.writeInt((if (isCorrect) 1 else 0))
        out.writeLong(cachedAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuizSubmissionQuestionAttempt> = object : Parcelable.Creator<QuizSubmissionQuestionAttempt> {

            override fun createFromParcel(`in`: Parcel): QuizSubmissionQuestionAttempt {
                // Kotlin evaluates arguments left to right, so these reads follow the write order:
                // int, long, string, int as boolean (any nonzero value is true), long.
                return QuizSubmissionQuestionAttempt(`in`.readInt(), `in`.readLong(), `in`.readString(), (`in`.readInt() != 0), `in`.readLong())
            }

            override fun newArray(size: Int): Array<QuizSubmissionQuestionAttempt?> {
                return arrayOfNulls(size)
            }
        }
    }

}
