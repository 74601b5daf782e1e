/*
 * Builds API request URLs from a server host, an endpoint root and a path, with optional
 * form-encoded query parameters. An encoding failure is rethrown as WebRequestException. buildUrl
 * and buildQueryUrl only pass their arguments to build.
 */
package app.web

import java.io.UnsupportedEncodingException
import uk.co.pelrevan.android.models.Server

/**
 * Builds request URLs: https://<server>/<endpoint root>/<path>, with the params form-encoded after
 * a "?" when there are any, e.g. build(server, "v6/priority_alerts", [("type", "OnCallRequest")])
 * gives https://<server>/api/v6/priority_alerts?type=OnCallRequest.
 */
class RequestBuilder(private val endpoint: ApiEndpoint = ApiEndpoint.API) {

    @Throws(WebRequestException::class)
    fun build(server: Server, path: String, params: List<*> = emptyList<Any>()): String {
        // The path is appended as given, so "/v6/x" under API gives "api//v6/x".
        val url = "https://" + server.server + "/" + endpoint.path + "/" + path
        if (params.isEmpty()) {
            return url
        }
        val query = try {
            FormEncoder().encode(params)
        } catch (e: UnsupportedEncodingException) {
            throw WebRequestException("Request creation failed")
        }
        // The encoder skips any param that is neither a Map.Entry nor a Pair, so a non-empty list
        // can still give an empty query; then no "?" is appended.
        return if (query.isEmpty()) url else "$url?$query"
    }

    @Throws(WebRequestException::class)
    fun buildUrl(server: Server, path: String): String = build(server, path)

    @Throws(WebRequestException::class)
    fun buildQueryUrl(server: Server, path: String, params: List<*>): String = build(server, path, params)
}
