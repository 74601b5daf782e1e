/*
 * Requests the kudos reasons of one school as an authenticated GET with a query string. When the
 * inherited token is null, no call is made and null is returned. Otherwise the auth headers are
 * built, school_id is form-encoded, and the encoded text is appended after a question mark to the
 * reasons URL.
 */
package app.kudos2

import android.text.TextUtils
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.LinkedList
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.Token

class GetKudosReasons(server: Server, backgroundActivity: Boolean, private val schoolId: Long) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // Acquire token
        var response: WebResponse? = null
        val token: Token? = token

        // Get data from server if necessary
        if (token != null) {

            // Prepare headers
            val headers = ArrayList<Any>().apply {
                addAuthHeaders(token, this)
            }

            // Prepare parameters
            var urlParameters: String? = null
            try {
                // Build params
                val params = LinkedList<AbstractMap.SimpleEntry<String, String>>().apply {
                    // The id goes in as its decimal text, so schoolId 42 gives the single pair
                    // school_id / 42.
                    add(AbstractMap.SimpleEntry("school_id", schoolId.toString()))
                }

                // Encode
                urlParameters = FormEncoder().encode(params)
            } catch (e: UnsupportedEncodingException) {
                // If encoding throws, urlParameters stays null. The TextUtils check then omits the
                // question mark, and the URL is sent without school_id.
                e.printStackTrace()
            }

            // Submit request
            response = webInteractor.get(
                    "https://${server.server}/api/kudos_reasons" +
                            if (!TextUtils.isEmpty(urlParameters)) "?$urlParameters" else "",
                    headers)
        }

        return response
    }
}
