/*
 * Builds an authenticated GET for the quiz submission questions named by ids; with no token,
 * createRequest returns null and nothing is sent.
 */
package app.quiz

import android.text.TextUtils
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.LinkedList
import uk.co.pelrevan.android.models.Server

/**
 * Lists a quiz's submission questions by their ids ("<data access id>-<question id>", e.g. "7-42"),
 * each sent as a repeated "ids[]" parameter.
 */
class QuizSubmissionQuestionsRequest(
    server: Server,
    isBackgroundActivity: Boolean,
    private val ids: List<String>
) : ApiRequest(server, isBackgroundActivity) {

    override fun createRequest(interactor: WebInteractor): WebResponse? {
        return token?.let {
            val requestHeaders = arrayListOf<Pair<String, String>>()
            addAuthHeaders(it, requestHeaders)

            val queryParams = LinkedList<AbstractMap.SimpleEntry<String, String>>()
            // The ids keep their list order, and a repeated id is sent once per occurrence.
            ids.forEach { id -> queryParams.add(AbstractMap.SimpleEntry("ids[]", id)) }

            var query: String? = null
            try {
                query = FormEncoder().encode(queryParams)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            val url = "https://${server.server}/api/quiz_submission_questions"
            // When encoding failed, leaving query null, or the encoded query is empty, the url is
            // requested with no query string.
            interactor.get(if (TextUtils.isEmpty(query)) url else "$url?$query", requestHeaders)
        }
    }
}
