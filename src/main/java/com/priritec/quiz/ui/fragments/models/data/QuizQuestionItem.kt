/*
 * Holds one quiz question with its attempts, options and submissions as a Parcelable cached
 * entity. Fields are written to a Parcel and read back by the private constructor in the same
 * fixed order, and each list is preceded by its size. Options are kept as one JSON array string
 * and turned back into a list through the `options` property. Identity depends only on `id`, so
 * two items with the same id count as equal whatever their other fields hold. The item can refresh
 * itself from another instance or be converted to a QuizSubmissionQuestion.
 */
package com.priritec.quiz.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import org.json.JSONArray
import uk.co.pelrevan.android.models.BaseAppEntity
import uk.co.pelrevan.android.models.QuizSubmissionQuestion
import uk.co.pelrevan.android.models.QuizSubmissionQuestionAttempt

@Keep
class QuizQuestionItem(
    var id: String = "",
    var quizQuestionId: Long = 0,
    var description: String? = null,
    var image: String? = null,
    var correctAnswer: String? = null,
    var attempts: MutableList<QuizSubmissionQuestionAttempt> = mutableListOf(),
    var attempt: Int = 0,
    var order: Int = 0,
    var submissions: MutableList<QuizSubmissionQuestion> = mutableListOf(),
    private var _options: String? = null,
    override var cachedAt: Long = 0
) : BaseAppEntity() {

    /**
     * Reads must match writeToParcel field by field; the `!!` throws if the id read is null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        mutableListOf<QuizSubmissionQuestionAttempt>().apply {
            // Reads the count written first and then that many entries, skipping any that come
            // back null, so the list can end up shorter than the count.
            repeat(parcel.readInt()) {
                parcel.readParcelable<QuizSubmissionQuestionAttempt>(
                    QuizQuestionItem::class.java.classLoader
                )?.let {
                    add(it)
                }
            }
        },
        parcel.readInt(),
        parcel.readInt(),
        mutableListOf<QuizSubmissionQuestion>().apply {
            repeat(parcel.readInt()) {
                parcel.readParcelable<QuizSubmissionQuestion>(
                    QuizQuestionItem::class.java.classLoader
                )?.let {
                    add(it)
                }
            }
        },
        parcel.readString(),
        parcel.readLong()
    )

    /**
     * Copies every field except id and cachedAt; the lists are taken by reference, so both items
     * then share the same attempt and submission lists.
     */
    fun consume(model: QuizQuestionItem) {
        quizQuestionId = model.quizQuestionId
        description = model.description
        image = model.image
        correctAnswer = model.correctAnswer
        attempts = model.attempts
        // Goes through the property, so the source's JSON is parsed to a list and serialised
        // again.
        options = model.options
        attempt = model.attempt
        order = model.order
        submissions = model.submissions
    }

    /**
     * Only id is compared, and hashCode below also uses id alone, so the two agree.
     */
    override fun equals(other: Any?): Boolean =
        other is QuizQuestionItem && other.id == id

    var options: List<String>
        get() {
            return readListOfStringsFromRawData(_options)
        }
        set(ids) {
            val array = JSONArray(ids)
            _options = array.toString()
        }

    override fun hashCode(): Int = arrayOf(id).contentHashCode()

    /**
     * attempt, order, submissions and cachedAt are not carried over, and the attempts list is
     * passed by reference.
     */
    fun toQuizSubmissionQuestion() = QuizSubmissionQuestion().also {
        it.id = id
        it.quizQuestionId = quizQuestionId
        it.description = description
        it.image = image
        it.correctAnswer = correctAnswer
        it.attempts = attempts
        it.options = options
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(quizQuestionId)
        parcel.writeString(description)
        parcel.writeString(image)
        parcel.writeString(correctAnswer)
        parcel.writeInt(attempts.size)
        attempts.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeInt(attempt)
        parcel.writeInt(order)
        parcel.writeInt(submissions.size)
        submissions.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeString(_options)
        parcel.writeLong(cachedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android can find this factory when it rebuilds the item from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<QuizQuestionItem> {
        override fun createFromParcel(parcel: Parcel): QuizQuestionItem {
            return QuizQuestionItem(parcel)
        }

        override fun newArray(size: Int): Array<QuizQuestionItem?> {
            return arrayOfNulls(size)
        }
    }
}
