/*
 * Reads the list of quiz submission questions from the "quiz_submission_questions" array of an API
 * response. It parses that list with Gson, using a custom adapter for each element. The list is
 * wrapped in an ItemHolder. When JsonUtils.isNullOrEmpty reports the array as null or empty, no
 * parsing happens and the holder gets an empty ArrayList instead.
 */
package app.quiz.submission

import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.ItemHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import quiz.json.QuizSubmissionQuestionAdapter
import uk.co.pelrevan.android.models.QuizSubmissionQuestion
import json.JsonUtils

class QuizSubmissionQuestionsParser : AbstractJsonParser() {
    override fun parse(responseJson: JSONObject): ApiResponse {
        val submissionQuestionsJson: JSONArray? = responseJson.optJSONArray("quiz_submission_questions")
        val quizSubmissions: MutableList<QuizSubmissionQuestion> = if (!JsonUtils.isNullOrEmpty(submissionQuestionsJson)) {
            val builder = GsonBuilder()
            val jsonString = submissionQuestionsJson.toString()
            // The adapter applies to every element of the list, not to the list itself.
            builder.registerTypeAdapter(QuizSubmissionQuestion::class.java, QuizSubmissionQuestionAdapter())
            val gson = builder.create()
            // The list TypeToken keeps the element type, which a plain List class would lose to
            // erasure, so Gson can route each element through the adapter.
            gson.fromJson<MutableList<QuizSubmissionQuestion>>(jsonString, QuizSubmissionQuestionListTypeToken().type)!!
        } else {
            ArrayList()
        }
        return ItemHolder(quizSubmissions)
    }

    class QuizSubmissionQuestionListTypeToken : TypeToken<MutableList<QuizSubmissionQuestion>?>()
}
