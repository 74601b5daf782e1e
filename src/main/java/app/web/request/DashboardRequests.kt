/*
 * Combines several API calls into the single JSON responses a dashboard reads. EventsRequest runs
 * a NotificationList call and, for type 0, also priority alerts and an unread count;
 * DashboardCountRequest runs the count and optionally the alerts. Each copies its own token into
 * its inner requests, runs them in sequence, and returns the first null or unsuccessful response
 * as is. On success the pieces are merged into a new 200 response with keys such as events,
 * call_alerts and total, and parseCount reduces the count body to one number.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import java.net.HttpURLConnection
import org.json.JSONObject
import uk.co.pelrevan.android.models.NotificationItemCollectionFilter
import uk.co.pelrevan.android.models.Server

abstract class DashboardRequests {

    companion object {

        /**
         * When byStudents is false, this returns the top-level "total", which optInt turns into 0
         * if the key is absent. Otherwise it returns the "count" of the entry in the "students"
         * array whose student_id equals studentId. Example:
         * {"students":[{"student_id":4,"count":2},{"student_id":7,"count":5}]} with studentId 7
         * gives 5, and with studentId 9 it gives null. If several entries match, the last one wins
         * because the loop never breaks.
         */
        fun parseCount(response: String, byStudents: Boolean, studentId: Long?): Int? {
            val json = JSONObject(response)
            return if (byStudents) {
                var number: Int? = null
                json.optJSONArray("students")?.let {
                    for (i in 0 until it.length()) {
                        val student = it.optJSONObject(i)
                        if (student.optLong("student_id") == studentId) {
                            number = student.optInt("count")
                        }
                    }
                }
                number
            } else {
                json.optInt("total")
            }
        }
    }

    /**
     * The filter settings are fixed at construction. If the events call fails, execute returns
     * that failed response untouched.
     */
    class EventsRequest(
        server: Server,
        backgroundActivity: Boolean,
        startDate: Long,
        endDate: Long,
        recipientId: Long,
        private val studentId: Long?,
        private val byStudents: Boolean,
        private val includeCallAlerts: Boolean,
        private val typeId: Int,
        private val limit: Int
    ) : ApiRequest(server, backgroundActivity) {

        // Request instances
        private val eventsRequest: NotificationList
        private val alertsRequest: PriorityAlertsRequest = PriorityAlertsRequest(server, backgroundActivity)
        private val totalRequest: UnreadCountRequest = UnreadCountRequest(server, backgroundActivity, byStudents);

        init {
            // Configure filter
            val filter = NotificationItemCollectionFilter(typeId, limit, startDate, endDate)
            filter.recipientId = recipientId
            // With no student, the announcement recipient id is set to 0 rather than left unset.
            filter.announcementRecipientId = studentId ?: 0

            eventsRequest = NotificationList(server, backgroundActivity, filter)
        }

        override fun execute(webInteractor: WebInteractor): WebResponse? {
            // The token is copied to each inner request before any of them executes. When this
            // request has no token, the inner requests keep whatever token they already held.
            token?.apply {
                // Apply tokens to request instances
                eventsRequest.token = this
                alertsRequest.token = this
                totalRequest.token = this;
            }

            // Execute request
            var response = eventsRequest.execute(webInteractor)
            if (response != null && response.isSuccessful()) {
                // Call alerts and total are only fetched for the first type
                val fetchAlerts = includeCallAlerts && typeId == 0
                val fetchTotal = typeId == 0

                // Execute call alerts request
                var alertsResponse: WebResponse? = null
                if (fetchAlerts) {
                    alertsResponse = alertsRequest.execute(webInteractor)
                    if (alertsResponse == null || !alertsResponse.isSuccessful()) {
                        // Returning here discards the events result already fetched, so the caller
                        // sees the alerts failure, or null, instead.
                        return alertsResponse
                    }
                }
                // Execute total request
                var totalResponse: WebResponse? = null
                if (fetchTotal) {
                    totalResponse = totalRequest.execute(webInteractor)
                    if (totalResponse == null || !totalResponse.isSuccessful()) {
                        return totalResponse
                    }
                }
                // Build response
                val json = JSONObject()
                // Only the arrays are carried over: "events" from the events body, and
                // "priority_alerts" renamed to "call_alerts". optJSONArray yields null for a
                // missing array, and org.json's put with a null value removes the key, so that key
                // is simply absent.
                response.body()?.let { json.put("events", JSONObject(it).optJSONArray("events")) }
                alertsResponse?.body()?.let {
                    json.put("call_alerts", JSONObject(it).optJSONArray("priority_alerts"))
                }
                totalResponse?.body()?.let {
                    json.put("total", parseCount(it, byStudents, studentId))
                }
                // Return response
                response = WebResponse(HttpURLConnection.HTTP_OK, json.toString())
            }
            return response
        }
    }

    /**
     * The count call runs first and the alerts call runs only when includeCallAlerts is set. A
     * failing count response is returned as is, without calling alerts.
     */
    class DashboardCountRequest(
        server: Server,
        backgroundActivity: Boolean,
        private val studentId: Long?,
        private val byStudents: Boolean,
        private val includeCallAlerts: Boolean
    ) : ApiRequest(server, backgroundActivity) {

        // Request instances
        private val totalRequest: UnreadCountRequest = UnreadCountRequest(server, backgroundActivity, byStudents)
        private val alertsRequest: PriorityAlertsRequest = PriorityAlertsRequest(server, backgroundActivity)

        override fun execute(webInteractor: WebInteractor): WebResponse? {
            token?.apply {
                // Apply tokens to request instances
                totalRequest.token = this
                alertsRequest.token = this
            }

            // Execute total request
            val response = totalRequest.execute(webInteractor)
            if (response != null && response.isSuccessful()) {
                // Execute call alerts request
                var alertsResponse: WebResponse? = null
                if (includeCallAlerts) {
                    alertsResponse = alertsRequest.execute(webInteractor)
                    if (alertsResponse == null || !alertsResponse.isSuccessful()) {
                        return alertsResponse
                    }
                }
                val json = JSONObject()
                // A null count from parseCount leaves "total" out of the body.
                response.body()?.let { json.put("total", parseCount(it, byStudents, studentId)) }
                alertsResponse?.body()?.let {
                    json.put("call_alerts", JSONObject(it).optJSONArray("priority_alerts"))
                }
                // The merged 200 response replaces the raw count response.
                return WebResponse(HttpURLConnection.HTTP_OK, json.toString())
            }
            return response
        }
    }
}
