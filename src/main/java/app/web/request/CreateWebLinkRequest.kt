/*
 * Creates a web link by posting a JSON body that holds its URL, with authorization headers. It
 * returns null when there is no token or when building the body fails.
 */
package app.web.request

import java.util.AbstractMap.SimpleEntry
import org.json.JSONException
import org.json.JSONObject
import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server

internal class CreateWebLinkRequest(
    server: Server,
    backgroundActivity: Boolean,
    private val url: String
) : ApiRequest(
    server,
    backgroundActivity
) {
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val authToken = token ?: return null
        // The JSON Content-Type header comes first, followed by the auth and shared headers.
        val headers = mutableListOf<SimpleEntry<String, String>>().apply {
            add(jsonContentTypeHeader)
            addAuthHeaders(
                authToken,
                this
            )
        }
        // The body has the shape {"web_link": {"url": <url>}}.
        val body = try {
            JSONObject().apply {
                put(
                    "web_link",
                    JSONObject().apply {
                        put(
                            "url", url
                        )
                    })
            }.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
        // A null body, after a JSONException, skips the post and returns null.
        return body?.let {
            webInteractor.post(
                "https://${server.server}/api/web_links",
                it,
                headers
            )
        }
    }
}
