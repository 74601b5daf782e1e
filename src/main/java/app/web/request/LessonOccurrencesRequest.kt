/*
 * Fetches the lesson occurrences of one class group that start on a given date. Both values are
 * always added as parameters, the date in the shared date-only format. The encoded query is
 * appended to the lesson occurrences endpoint before the authorized request is sent.
 */
package app.web.request

import android.text.TextUtils
import app.format.DateFormats
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.Date
import java.util.LinkedList

class LessonOccurrencesRequest(
    server: Server,
    shouldUseShared: Boolean,
    private val classGroupId: Long,
    private val startsOnDate: Date
) : ApiRequest(server, shouldUseShared) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // A missing token returns null and skips the request.
        val token = token ?: return null
        val headers = ArrayList<Any>()
        addAuthHeaders(token, headers)

        val server = this.server

        val dateFormat = DateFormats.dateFormat()

        val params = LinkedList<AbstractMap.SimpleEntry<String, String>>()
        params.add(AbstractMap.SimpleEntry("class_group_id", classGroupId.toString()))
        params.add(AbstractMap.SimpleEntry("starts_on", dateFormat.format(startsOnDate)))

        // On an encoding failure the query stays null and the endpoint is called without either
        // filter.
        var query: String? = null
        try {
            query = FormEncoder().encode(params)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        var url = "https://${server!!.server}/api/lesson_occurrences"
        if (!TextUtils.isEmpty(query)) {
            url += "?$query"
        }

        return webInteractor[url, headers]
    }
}
