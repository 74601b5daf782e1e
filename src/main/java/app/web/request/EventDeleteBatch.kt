/*
 * Deletes several events by running one EventDelete per id in turn and merging the results into
 * one response. Each delegate gets this request's token. Successful ids are reported together in a
 * synthetic HTTP 200 whose body is {"notificationIds": [...]}. If none succeeded, the first failed
 * response is returned instead.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONArray
import org.json.JSONObject
import uk.co.pelrevan.android.models.Server
import java.net.HttpURLConnection

class EventDeleteBatch(
        server: Server,
        private val cacheEnabled: Boolean,
        private val notificationItemIds: List<Number>
) : ApiRequest(server, cacheEnabled) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val authToken = token

        // one delete request per id
        val delegates = notificationItemIds.map {
            // cacheEnabled fills each delegate's background-activity flag, the same value this
            // request passes to ApiRequest.
            EventDelete(server, cacheEnabled, it.toLong())
        }.apply {
            forEach {
                it.token = authToken
            }
        }

        val jsonObject = JSONObject()
        val deleteIdsJson = JSONArray()
        val successfulResponses = ArrayList<WebResponse>()
        val failedResponses = ArrayList<WebResponse>()

        for (delegate in delegates) {
            val response = delegate.execute(webInteractor)
            // A null response, as when the token is missing, is skipped and counts as neither a
            // success nor a failure.
            if (response == null) {
                continue
            } else if (!response.isSuccessful()) {
                failedResponses.add(response)
                continue
            }

            successfulResponses.add(response)
            deleteIdsJson.put(delegate.eventId)
        }

        // One success is enough for a 200. For example, ids 1, 2, 3 with only 2 succeeding give
        // {"notificationIds":[2]}, and the failures are dropped. With no responses at all the
        // result is null.
        return if (successfulResponses.isNotEmpty()) {
            jsonObject.put("notificationIds", deleteIdsJson)
            WebResponse(HttpURLConnection.HTTP_OK, jsonObject.toString())
        } else {
            failedResponses.firstOrNull()
        }
    }
}
