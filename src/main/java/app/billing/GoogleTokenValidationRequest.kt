/*
 * Asks the server to validate a Google subscription token: send packs the app id, product id and
 * token into a JSON body, then posts it to the validate_google_token endpoint and returns the web
 * response.
 */
package app.billing

import app.web.RequestBuilder
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import java.util.AbstractMap
import org.json.JSONObject
import uk.co.pelrevan.android.models.Server

class GoogleTokenValidationRequest(
    server: Server,
    backgroundActivity: Boolean,
    private val appId: String,
    private val productId: String,
    private val subscriptionToken: String
) : ApiRequest(server, backgroundActivity) {

    override fun send(webInteractor: WebInteractor): WebResponse? {
        val jsonRequest = JSONObject().apply {
            put("package_name", appId)
            put("product_key", productId)
            put("token", subscriptionToken)
        }.toString()

        // Content-Length is set from the JSON string's length; if buildRequestHeaders yields null,
        // nothing is posted and null is returned.
        val headers = buildRequestHeaders(true, listOf(AbstractMap.SimpleEntry("Content-Length", jsonRequest.length.toString())))
            ?: return null

        val requestBuilder = RequestBuilder()

        return webInteractor.post(
            requestBuilder.buildUrl(server, "subscription_tokens/validate_google_token"),
            jsonRequest,
            headers
        )
    }
}
