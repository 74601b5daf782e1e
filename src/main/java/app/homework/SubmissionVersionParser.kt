/*
 * Reads a single "submission_version" object into a SubmissionEvent through the registered
 * adapter. It returns that event as a StateHolder value, which is null when the key is absent or
 * its value is not an object.
 */
package app.homework

import app.json.adapters.SubmissionEventAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.model.ApiResponse
import app.model.StateHolder
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.SubmissionEvent

/**
 * Parses submission version details from a server JSON response.
 */
class SubmissionVersionParser : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        var submissionVersion: SubmissionEvent? = null
        val versionObject = responseJson.optJSONObject("submission_version")
        if (versionObject != null) {
            val gson = GsonBuilder()
                    .registerTypeAdapter(SubmissionEvent::class.java, SubmissionEventAdapter())
                    .create()
            // Gson is built only when the object exists, and the token pins the target to a single
            // SubmissionEvent.
            submissionVersion = gson.fromJson(versionObject.toString(), SubmissionVersionType().type)
        }

        // Return the parsed version
        val response = StateHolder()
        // Callers receive a StateHolder whose value must be checked for null before use.
        response.value = submissionVersion
        return response
    }

    private class SubmissionVersionType : TypeToken<SubmissionEvent>()
}
