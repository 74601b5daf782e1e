/*
 * Creates an event by POSTing a body shaped as {"event": {eventable_id, eventable_type,
 * event_type}} to the events endpoint. The eventable type is rewritten before sending: the
 * flexible-task kind becomes a fixed name, and any other value gets its first letter upper-cased.
 * If building the JSON fails, the body stays null and no request is made.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.Event
import uk.co.pelrevan.android.models.Server
import java.util.Locale

class EventCreate(
        server: Server,
        backgroundActivity: Boolean,
        private val event: Event
) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val authToken = token ?: return null

        val headers = ArrayList<Any>()
        headers.add(acceptHeader)
        addAuthHeaders(authToken, headers)

        val server = server

        val eventableType = event.eventableType

        //construct json body
        var requestBody: String? = null
        val jsonObject: JSONObject
        try {
            jsonObject = JSONObject()

            val eventObject = JSONObject()
            eventObject.put("eventable_id", event.eventableId)

            // A null type is treated as empty, so the capitalising branch yields an empty string
            // instead of failing.
            var eventableType = eventableType ?: ""

            if (eventableType.equals(
                            Assignment.AssignmentKind.FLEXIBLE_TASK.typeName,
                            ignoreCase = true
                    )
            ) {
                // The match ignores case, so any casing of the flexible-task type name maps to
                // this one literal.
                eventObject.put("eventable_type",
                        "FlexibleTask"
                )
            } else {
                //want capital case
                val firstLetter = eventableType.take(1)
                // Upper-cases only the first character, using UK locale rules, and leaves the rest
                // unchanged. For example, "homework" becomes "Homework".
                eventableType = firstLetter.toUpperCase(Locale.UK) + eventableType.drop(1)
                eventObject.put("eventable_type",
                        eventableType
                )
            }

            eventObject.put("event_type", event.eventType)

            jsonObject.put("event", eventObject)
            requestBody = jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // A null body here means the JSONException path ran.
        return if (requestBody == null) null else webInteractor.post(
                "https://${server.server}/api/events",
                requestBody,
                headers
        )
    }
}
