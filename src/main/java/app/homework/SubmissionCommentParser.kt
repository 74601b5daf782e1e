/*
 * Reads a single SubmissionEvent from the "submission_comment" key with the registered adapter. It
 * returns that event as a StateHolder value, which is null when the key is missing or its value is
 * not an object.
 */
package app.homework

import app.json.adapters.SubmissionEventAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.model.ApiResponse
import app.model.StateHolder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.SubmissionEvent

class SubmissionCommentParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        var submissionComment: SubmissionEvent? = null
        val commentObject = responseJson.optJSONObject("submission_comment")
        if (commentObject != null) {
            val gson = GsonBuilder()
                    .registerTypeAdapter(SubmissionEvent::class.java, SubmissionEventAdapter())
                    .create()
            // Gson is built only when there is an object to parse.
            submissionComment = gson.fromJson(commentObject.toString(), SubmissionCommentType().type)
        }
        val response = StateHolder()
        response.value = submissionComment
        return response
    }

    private class SubmissionCommentType : TypeToken<SubmissionEvent>()
}
