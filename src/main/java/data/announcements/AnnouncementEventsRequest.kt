/*
 * Lists announcement events with a GET, filtered by an optional date range and an optional
 * student. The two time bounds are adjusted, formatted as UTC slash dates and joined into one
 * event_on value.
 */
package data.announcements

import app.format.DateFormats
import app.web.RequestBuilder
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server
import java.util.AbstractMap
import java.util.Date
import java.util.LinkedList

class AnnouncementEventsRequest(
        server: Server,
        isBackgroundActivity: Boolean,
        private val startTime: Long,
        private val endTime: Long,
        private val studentId: Long?) : ApiRequest(server, isBackgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val requestHeaders = buildRequestHeaders() ?: return null

        val bounds = longArrayOf(startTime, endTime)
        // The range below is formatted from this array, not from startTime and endTime, so
        // whatever this call leaves in it is what gets sent.
        DateFormats.adjustBoundsForDst(bounds)

        val format = DateFormats.createSlashDateUtcFormat()
        // A zero in either bound drops the date filter. Otherwise both dates are joined by "..",
        // giving a value of the form "start..end".
        val eventOnRange = if (startTime != 0L && endTime != 0L) {
            (format.format(Date(bounds[0])) + ".." + format.format(Date(bounds[1])))
        } else null

        val parameters = LinkedList<AbstractMap.SimpleEntry<String, String>>()

        if (eventOnRange != null) {
            parameters.add(AbstractMap.SimpleEntry("event_on", eventOnRange))
        }
        // With a null studentId the student filter is left out.
        if (studentId != null) {
            parameters.add(AbstractMap.SimpleEntry("student_id", studentId.toString()))
        }
        // Author and category are always requested, whatever filters are set.
        parameters.add(AbstractMap.SimpleEntry("include", "author,category"))

        val request = RequestBuilder().build(server, "announcement_events", parameters)
        return webInteractor.get(request, requestHeaders)
    }
}
