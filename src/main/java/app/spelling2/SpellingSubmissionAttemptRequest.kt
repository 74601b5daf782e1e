/*
 * Sends one spelling answer as an authenticated JSON PUT to the spelling test submission task
 * endpoint. execute builds the URL from the server host and task id, and nests the answer text
 * under an attempt-numbered key inside a "spelling_test_submission_task" object. Without a token
 * nothing is sent and null is returned. When the task id, the answer or the attempt number is
 * unusable, the PUT still goes out with an empty body.
 */
package app.spelling2

import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.models.Server

class SpellingSubmissionAttemptRequest(server: Server, backgroundActivity: Boolean, taskId: String?, answerText: String?, attemptNumber: Int) : ApiRequest(server, backgroundActivity) {
    private val taskId: String?
    private val answerText: String?
    private val attemptNumber: Int

    init {
        this.taskId = taskId
        this.answerText = answerText
        this.attemptNumber = attemptNumber
    }

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token
        if (token != null) {
            val extraHeaders = java.util.ArrayList<MutableMap.MutableEntry<String, String>>()
            // The JSON content type header goes in first, followed by the auth headers built from
            // the token.
            extraHeaders.add(ApiRequest.jsonContentTypeHeader)
            addAuthHeaders(token, extraHeaders)
            val server = this.server
            val urlBuilder = StringBuilder("https://")
            urlBuilder.append(server.server).append("/api/spelling_test_submission_tasks/")

            var jsonAttempt: JSONObject
            var jsonSubmission: JSONObject
            // Starts empty and is set only as the last step of a successful build.
            var requestBody = ""

            // The body is only built when a task id is given
            if (taskId != null) {
                urlBuilder.append(taskId)
                if (answerText != null) {
                    // Only attempts 1 to 3 produce a body, and 0 or 4 leave it empty.
                    if (1 <= attemptNumber && attemptNumber < 4) {
                        try {
                            jsonSubmission = JSONObject()
                            jsonAttempt = JSONObject()
                            var jsonContent: JSONObject
                            // For attempt 2 and the answer "cat", the body becomes
                            // {"spelling_test_submission_task":{"attempt2":{"text":"cat"}}}.
                            when (attemptNumber) {
                                1 -> {
                                    jsonContent = JSONObject()
                                    jsonContent.put("text", answerText)
                                    jsonAttempt.put("attempt1", jsonContent)
                                }
                                2 -> {
                                    jsonContent = JSONObject()
                                    jsonContent.put("text", answerText)
                                    jsonAttempt.put("attempt2", jsonContent)
                                }
                                3 -> {
                                    jsonContent = JSONObject()
                                    jsonContent.put("text", answerText)
                                    jsonAttempt.put("attempt3", jsonContent)
                                }
                                else -> throw JSONException("Incorrect attempt")
                            }

                            jsonSubmission.put("spelling_test_submission_task", jsonAttempt)
                            requestBody = jsonSubmission.toString()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
            return webInteractor.put(urlBuilder.toString(), requestBody, extraHeaders)
        } else {
            return null
        }
    }
}
