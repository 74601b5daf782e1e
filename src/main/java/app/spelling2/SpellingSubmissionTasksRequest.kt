/*
 * Fetches spelling test submission tasks with an authenticated GET, optionally narrowed to given
 * ids. Each id becomes a repeated "ids[]" query pair. FormEncoder encodes them, and the result is
 * appended after "?" only when it is non-empty, so a null or empty list requests the bare
 * endpoint. Without a token nothing is sent and null is returned.
 */
package app.spelling2

import android.text.TextUtils
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.LinkedList

class SpellingSubmissionTasksRequest(server: Server, backgroundActivity: Boolean, ids: List<String>?) : ApiRequest(server, backgroundActivity) {
    private val ids: List<String>?

    init {
        this.ids = ids
    }

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token
        if (token != null) {
            val extraHeaders = java.util.ArrayList<MutableMap.MutableEntry<String, String>>()
            addAuthHeaders(token, extraHeaders)
            val server = this.server
            val urlBuilder = StringBuilder("https://")
            urlBuilder.append(server.server).append("/api/spelling_test_submission_tasks")
            val args = LinkedList<MutableMap.MutableEntry<String, String>>()
            if (ids != null) {
                val idList = ids
                val size = idList.size
                for (index in 0..size - 1) {
                    val id = idList[index]
                    // String ids are used as given, in list order, so ["a", "b"] yields the pairs
                    // ids[]=a and ids[]=b.
                    args.add(AbstractMap.SimpleEntry("ids[]", id))
                }
            }
            var queryString: String? = null
            try {
                queryString = FormEncoder().encode(args)
            } catch (e: UnsupportedEncodingException) {
                // If encoding fails, queryString stays null and the URL is sent with no ids.
                e.printStackTrace()
            }
            urlBuilder.append(if (TextUtils.isEmpty(queryString)) "" else "?$queryString")
            return webInteractor.get(urlBuilder.toString(), extraHeaders)
        } else {
            return null
        }
    }
}
