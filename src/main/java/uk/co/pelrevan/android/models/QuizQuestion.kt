/*
 * Models one quiz question with its correct answer, its incorrect answers and its timestamps, as
 * an AppEntity that can be parcelled. The incorrect answers live in a private JSON array string.
 * setIncorrectAnswers writes that string, and the incorrectAnswers property parses it into a new
 * list on each read. The Parcel constructor and writeToParcel copy the raw string in a shared
 * field order. The AppEntity display and transfer methods return fixed values.
 */
package uk.co.pelrevan.android.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONException

@Keep
class QuizQuestion : AppEntity {
    /**
     * Readable outside the class but not written to the parcel, so a copy rebuilt from a Parcel
     * has 0 here.
     */
    override var cachedAt: Long = 0
        private set

    var id: Long = 0

    var correctAnswer: String? = null

    // JSON array of the incorrect answers
    private var mIncorrectAnswers: String? = null

    var description: String? = null

    var createdAt: Long = 0

    var updatedAt: Long = 0

    /**
     * Null, empty or malformed raw data gives an empty list, and ["a","b"] gives a and b.
     * optString turns a numeric entry such as 4 into "4".
     */
    val incorrectAnswers: ArrayList<String>
        get() {
            val incorrectAnswers = ArrayList<String>()

            if (!TextUtils.isEmpty(mIncorrectAnswers)) {
                try {
                    val incorrectAnswersJSON = JSONArray(mIncorrectAnswers)
                    val count = incorrectAnswersJSON.length()

                    (0 until count).mapTo(incorrectAnswers) { incorrectAnswersJSON.optString(it) }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            return incorrectAnswers
        }

    constructor()

    private constructor(parcel: Parcel) {
        id = parcel.readLong()
        correctAnswer = parcel.readString()
        mIncorrectAnswers = parcel.readString()
        description = parcel.readString()
        createdAt = parcel.readLong()
        updatedAt = parcel.readLong()
    }

    fun setIncorrectAnswers(answers: ArrayList<String>) {
        val incorrectAnswersJSON = JSONArray(answers)
        mIncorrectAnswers = incorrectAnswersJSON.toString()
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(correctAnswer)
        dest.writeString(mIncorrectAnswers)
        dest.writeString(description)
        dest.writeLong(createdAt)
        dest.writeLong(updatedAt)
    }

    /**
     * Returns false for any model, and the display methods below give no name and no image.
     */
    override fun isTransferable(model: AppEntity): Boolean {
        return false
    }

    override fun getDisplayName(context: Context): String? {
        return null
    }

    override fun isImageDisplayed(context: Context): Boolean {
        return false
    }

    override fun getDisplayImageUrl(context: Context): String? {
        return null
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuizQuestion> = object : Parcelable.Creator<QuizQuestion> {
            override fun createFromParcel(source: Parcel): QuizQuestion {
                return QuizQuestion(source)
            }

            override fun newArray(size: Int): Array<QuizQuestion?> {
                return arrayOfNulls(size)
            }
        }
        const val ATTEMPT = "attempt"
        const val ORDER = "order"
    }

}
