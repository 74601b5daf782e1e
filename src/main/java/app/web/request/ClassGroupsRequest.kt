/*
 * Fetches class groups by GET with authorization headers, optionally limited to one school through
 * a school_id query parameter. It returns null when no token is set.
 */
package app.web.request

import java.io.UnsupportedEncodingException
import java.util.AbstractMap.SimpleEntry
import java.util.LinkedList
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server

internal class ClassGroupsRequest(
    server: Server,
    backgroundActivity: Boolean,
    private val schoolId: Long
) : ApiRequest(
    server,
    backgroundActivity
) {
    @Throws(WebRequestException::class)
    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val authToken = token ?: return null

        val headers = mutableListOf<SimpleEntry<String, String>>()
        addAuthHeaders(
            authToken,
            headers
        )
        // The list stays empty for school id 0, so the query string is also empty and the bare
        // endpoint is requested.
        val formParams: MutableList<SimpleEntry<String, String>> = LinkedList()
        // A school id of 0 means no school filter.
        if (schoolId != 0L) {
            formParams.add(
                SimpleEntry(
                    "school_id",
                    schoolId.toString()
                )
            )
        }
        // On an encoding failure, the error is printed and params is null, which also yields the
        // bare URL.
        val params: String? = try {
            FormEncoder().encode(formParams)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
        val baseUrl = "https://${server.server}/api/class_groups"
        // isNullOrBlank leaves off the query for null, empty or whitespace-only params.
        val url = if (!params.isNullOrBlank()) "$baseUrl?$params" else baseUrl
        return webInteractor.get(url, headers)
    }

}
