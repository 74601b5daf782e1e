/*
 * Marks web notifications as read with an authorised POST. The chosen ids go in a JSON body, and
 * when filtering by student a student_id query parameter is added. The query string and the body
 * are both built before the headers. The request is sent only when a token exists and the body
 * could be built.
 */
package app.web.request

import android.text.TextUtils
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.LinkedList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.models.Server

class MarkNotificationsReadRequest(server: Server, isBackgroundActivity: Boolean, private val studentId: Long, private val filterByStudent: Boolean, private val notificationIds: List<Long>?): ApiRequest(server, isBackgroundActivity) {

    override fun createRequest(interactor: WebInteractor): WebResponse? {
        return this.token?.let {
            val queryParams = LinkedList<AbstractMap.SimpleEntry<String, Any>>()

            // studentId is sent only when filterByStudent is true, and it is sent even if it is 0.
            if (filterByStudent) {
                queryParams.add(AbstractMap.SimpleEntry<String, Any>("student_id", studentId))
            }
            var unencodedPayload: String? = null

            try {
                unencodedPayload = FormEncoder().encode(queryParams)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            val notifications = notificationIds
            var markAsReadJson: String? = null

            try {
                val httpJson = JSONObject()

                // A null list gives the empty object {} as the body instead of an ids array.
                if (notifications != null)
                    httpJson.put("ids", JSONArray(notifications))

                markAsReadJson = httpJson.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val requestHeaders = arrayListOf<Pair<String, String>>()
            addAuthHeaders(it, requestHeaders)

            if (markAsReadJson != null) {
                val url = "https://${server.server}/api/web_notifications/mark_as_read"
                // A failed or empty query encode falls back to the bare URL.
                interactor.post(if (TextUtils.isEmpty(unencodedPayload)) url else "$url?$unencodedPayload", markAsReadJson, requestHeaders)
            } else null
        }
    }
}
