/*
 * Holds a submitted quiz question together with its attempts, keeping the answer options as a
 * serialized JSON string behind the options property. consume refreshes an existing instance from
 * a newer copy. writeToParcel and CREATOR must list fields in exactly the same order, because
 * parcel values carry no names. Attempts are written as a count followed by each attempt's own
 * parcel form, and are read back through QuizSubmissionQuestionAttempt.CREATOR.
 */
package uk.co.pelrevan.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import org.json.JSONArray

@Keep
data class QuizSubmissionQuestion(var id: String = "",
                                  var quizQuestionId: Long = 0,
                                  var description: String? = null,
                                  var image: String? = null,
                                  var correctAnswer: String? = null,
                                  var updatedAt: Long = 0,
                                  var attempts: List<QuizSubmissionQuestionAttempt> = arrayListOf(),
                                  private var optionsInternal: String? = null,
                                  override var cachedAt: Long = 0) : BaseAppEntity(), Parcelable {

    /**
     * Copies every field except id, updatedAt and cachedAt, so the receiver keeps its identity and
     * timestamps.
     */
    fun consume(model: QuizSubmissionQuestion) {
        quizQuestionId = model.quizQuestionId
        description = model.description
        image = model.image
        correctAnswer = model.correctAnswer
        // This assigns the same list object, so both instances share one attempts list afterwards.
        attempts = model.attempts
        // Goes through the options getter and setter, so the JSON is parsed and then re-serialized
        // instead of the raw string being copied.
        options = model.options
    }

    // Options are stored as a serialized JSON array
    var options: List<String> get() = readListOfStringsFromRawData(optionsInternal)
        set(ids) {
            // For example, listOf("a", "b") is stored as the string ["a","b"].
            optionsInternal = JSONArray(ids).toString()
        }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeLong(quizQuestionId)
        out.writeString(description)
        out.writeString(image)
        out.writeString(correctAnswer)
        out.writeLong(updatedAt)
        // The count comes first so that createFromParcel knows how many attempts to read before
        // optionsInternal.
        out.writeInt(attempts.size)
        for (attempt in attempts) {
            attempt.writeToParcel(out, flags)
        }
        // Options travel in their raw JSON form, which skips parsing on both sides.
        out.writeString(optionsInternal)
        out.writeLong(cachedAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuizSubmissionQuestion> = object : Parcelable.Creator<QuizSubmissionQuestion> {
            override fun createFromParcel(`in`: Parcel): QuizSubmissionQuestion {
                val id: String? = `in`.readString()
                val quizQuestionId: Long = `in`.readLong()
                val description: String? = `in`.readString()
                val image: String? = `in`.readString()
                val correctAnswer: String? = `in`.readString()
                val updatedAt: Long = `in`.readLong()
                val attemptSize: Int = `in`.readInt()
                val attempts = ArrayList<QuizSubmissionQuestionAttempt>(attemptSize)
                for (j in 0 until attemptSize) {
                    attempts.add(QuizSubmissionQuestionAttempt.CREATOR.createFromParcel(`in`))
                }
                val optionsInternal: String? = `in`.readString()
                val cachedAt: Long = `in`.readLong()
                // id was written from a non-null String, and the !! turns a null read into a
                // NullPointerException.
                return QuizSubmissionQuestion(id!!, quizQuestionId, description, image, correctAnswer, updatedAt, attempts, optionsInternal, cachedAt)
            }

            override fun newArray(size: Int): Array<QuizSubmissionQuestion?> {
                return arrayOfNulls(size)
            }
        }
    }

}
