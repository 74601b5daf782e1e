/*
 * Builds the JSON body for a new kudos event and POSTs it to the kudos events endpoint. The body
 * has one kudos_event object holding the timestamps, the description fields, the positive flag and
 * any positive lookup ids. It also holds a student_praises array with one entry per student, and
 * each entry shares the same points and homework values. A null token, or a JSONException while
 * building, means nothing is posted and null is returned.
 */
package app.kudos2

import app.format.DateFormats
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.KudosEvent
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.Token
import java.util.Date

class PostKudosEvent(server: Server, backgroundActivity: Boolean, private val kudosEvent: KudosEvent) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // Acquire token
        var response: WebResponse? = null
        val token: Token? = token

        // Post to server if necessary
        if (token != null) {

            // Prepare headers
            val headers = ArrayList<Any>().apply {
                // The JSON content type header is added first, ahead of the auth headers.
                add(ApiRequest.jsonContentTypeHeader)
                addAuthHeaders(token, this)
            }

            // Prepare body
            var body: String? = null
            try {

                // Create JSON object stack
                val bodyObject = JSONObject().put(
                        "kudos_event",
                        JSONObject()
                )
                // org.json stores the nested object by reference, so fields put on eventObject
                // below show up inside bodyObject when it is serialized.
                val eventObject = (bodyObject.get("kudos_event") as JSONObject)

                // Add happened_on
                val format = DateFormats.formats.dateTime()
                // happened_on and recorded_on are both epoch milliseconds rendered through the
                // same dateTime() format.
                eventObject.put("happened_on", format.format(Date(kudosEvent.happenedOnMillis)))

                // Add recorded on
                eventObject.put("recorded_on", format.format(Date(kudosEvent.recordedOnMillis)))

                // Add description if available
                kudosEvent.description?.let {
                    eventObject.put("description", it)
                }

                // Add description shared
                eventObject.put("description_shared", kudosEvent.isDescriptionShared)

                // Add positive
                eventObject.put("positive", kudosEvent.isPositive)

                // Add kudos reason ID if available
                val kudosReasonId = kudosEvent.kudosReasonId
                // The ids are sent only when above zero, so 0 or a negative id leaves the key out
                // rather than sending it. Each id is sent as text, for example 5 becomes "5".
                if (kudosReasonId > 0) {
                    eventObject.put("kudos_reason_id", kudosReasonId.toString())
                }

                // Add kudos status ID if available
                val kudosLookupsStatusId = kudosEvent.kudosLookupsStatusId
                if (kudosLookupsStatusId > 0) {
                    eventObject.put("kudos_lookups_status_id", kudosLookupsStatusId.toString())
                }

                // Add kudos activity ID if available
                val kudosLookupsActivityId = kudosEvent.kudosLookupsActivityId
                if (kudosLookupsActivityId > 0) {
                    eventObject.put("kudos_lookups_activity_id", kudosLookupsActivityId.toString())
                }

                // Resolve assignment and points details
                val pointsAvailable = kudosEvent.isPointsAvailable
                // These are read once and applied unchanged to every student entry below.
                val points = kudosEvent.points
                val assignmentId = kudosEvent.assignmentId
                // Add students
                eventObject.put("student_praises",
                        JSONArray().apply {
                            // An empty studentIds list still sends an empty student_praises array.
                            for (studentId in kudosEvent.studentIds) {
                                put(JSONObject().apply {
                                    put("student_id", studentId.toString())
                                    //Add points if available
                                    if (pointsAvailable) {
                                        // The points are added only when isPointsAvailable is
                                        // true, whatever the points value is.
                                        put("points", points.toString())
                                    }
                                    // Add assignment ID
                                    if (assignmentId != 0L) {
                                        // Unlike the lookup ids, any non-zero assignmentId is
                                        // sent, negative values included.
                                        put("homework_id", assignmentId.toString())
                                    }
                                })
                            }
                        })

                // Convert to string
                body = bodyObject.toString()
            } catch (e: JSONException) {
                // If building fails, body stays null, so the post below is skipped and the method
                // returns null.
                e.printStackTrace()
            }

            // Submit request
            if (body != null) {
                response = webInteractor.post(
                        "https://${server.server}/api/kudos_events",
                        body,
                        headers)
            }
        }

        return response
    }
}
