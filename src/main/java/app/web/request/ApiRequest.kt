/*
 * Base for the API request classes below: it holds the target server, a background flag and an
 * optional token, and builds the header lists each subclass passes to WebInteractor. Most
 * subclasses return null from execute when token is unset. Otherwise addAuthHeaders appends the
 * Authorization header and then the shared Accept, X-Platform and Origin headers, adding
 * X-Background-Activity only when backgroundActivity is true. buildSharedHeaders gives the shared
 * set without authorization. buildRequestHeaders combines the auth headers, an optional JSON
 * Content-Type and any extra headers.
 */
package app.web.request

import java.util.AbstractMap.SimpleEntry
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.Token

abstract class ApiRequest(
    val server: Server,
    val backgroundActivity: Boolean
) : RemoteSource {

    override var token: Token? = null

    /**
     * The parameter is typed MutableList<*> so callers can pass their own SimpleEntry<String,
     * String> lists; after the cast, entries are appended in place to the caller's list.
     */
    fun addAuthHeaders(
        token: Token,
        headers: MutableList<*>
    ) {
        @Suppress("UNCHECKED_CAST")
        headers as MutableList<Any>
        headers.add(
            SimpleEntry(
                "Authorization",
                "Bearer " + (token.smhwToken ?: "")
            )
        )
        addSharedHeaders(headers)
    }

    private fun addSharedHeaders(headers: MutableList<Any>) {
        headers.add(acceptHeader)
        headers.add(platformHeader)
        headers.add(originHeader)
        if (backgroundActivity) {
            headers.add(backgroundHeader)
        }
    }

    fun buildSharedHeaders(): MutableList<SimpleEntry<String, String>> =
        mutableListOf<SimpleEntry<String, String>>().also { headers ->
            @Suppress("UNCHECKED_CAST")
            addSharedHeaders(headers as MutableList<Any>)
        }

    // Returns null when no token is available.
    fun buildRequestHeaders(
        addJsonContentType: Boolean = false,
        additionalHeaders: List<SimpleEntry<String, String>> = emptyList()
    ): MutableList<SimpleEntry<String, String>>? {
        // With no token, no headers are built, so callers can stop at once with ?: return null.
        val authToken = token ?: return null
        return mutableListOf<SimpleEntry<String, String>>().also { headers ->
            addAuthHeaders(authToken, headers)
            if (addJsonContentType) {
                headers.add(jsonContentTypeHeader)
            }
            if (additionalHeaders.isNotEmpty()) {
                // Extra headers go last, after authorization, the shared headers and the optional
                // Content-Type.
                headers.addAll(additionalHeaders)
            }
        }
    }

    companion object SharedHeaders {
        val acceptHeader: SimpleEntry<String, String> =
            SimpleEntry(
                "Accept",
                "application/smhw.v2021.5+json"
            )
        val originHeader: SimpleEntry<String, String> =
            SimpleEntry(
                "Origin",
                "https://www.homework-portal.example"
            )
        val platformHeader: SimpleEntry<String, String> =
            SimpleEntry(
                "X-Platform",
                "android"
            )
        private val backgroundHeader: SimpleEntry<String, String> =
            SimpleEntry("X-Background-Activity", "true")
        val jsonContentTypeHeader: SimpleEntry<String, String> =
            SimpleEntry(
                "Content-Type",
                "application/json"
            )
    }
}
