/*
 * Reads one quiz submission question from the "quiz_submission_question" object of an API
 * response. It turns that object back into a string and parses it with Gson through a custom type
 * adapter. The result is wrapped in a StateHolder, which holds null when the key is missing or not
 * an object.
 */
package app.quiz.submission

import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.StateHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import quiz.json.QuizSubmissionQuestionAdapter
import uk.co.pelrevan.android.models.QuizSubmissionQuestion

class QuizSubmissionQuestionParser : AbstractJsonParser() {
    override fun parse(responseJson: JSONObject): ApiResponse {
        val submissionQuestionJson = responseJson.optJSONObject("quiz_submission_question")
        var quizSubmission: QuizSubmissionQuestion? = null
        if (submissionQuestionJson != null) {
            val builder = GsonBuilder()
            val jsonString = submissionQuestionJson.toString()
            // Registered for the exact class, so the adapter controls how the question is built.
            builder.registerTypeAdapter(QuizSubmissionQuestion::class.java, QuizSubmissionQuestionAdapter())
            val gson = builder.create()
            // The TypeToken subclass gives Gson the target type at runtime.
            quizSubmission = gson.fromJson(jsonString, QuizSubmissionQuestionTypeToken().type)
        }
        return StateHolder(quizSubmission)
    }

    class QuizSubmissionQuestionTypeToken : TypeToken<QuizSubmissionQuestion?>()
}
