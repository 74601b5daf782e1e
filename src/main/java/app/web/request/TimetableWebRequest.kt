/*
 * Posts a timetable to the export endpoint, which asks the server for a PDF. The body wraps the
 * parsed timetable.toJson() output under "timetable" and is sent with accept, auth and
 * Content-Length headers.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONException
import org.json.JSONObject
import java.util.AbstractMap
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.Timetable

class TimetableWebRequest(server: Server, assignMisbehaviour: Boolean, private val timetable: Timetable) : ApiRequest(server, assignMisbehaviour) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token ?: return null

        val headers = ArrayList<Map.Entry<String, String>>()
        headers.add(acceptHeader)
        addAuthHeaders(token, headers)

        val jsonStr = try {
            val jobj = JSONObject()
            // If toJson does not yield a valid JSON object, a JSONException is thrown, jsonStr
            // becomes null, and no request is sent.
            val timetableObj = JSONObject(timetable.toJson())
            jobj.put("timetable", timetableObj)
            jobj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }

        if (jsonStr != null) {
            // Content-Length uses the UTF-8 byte count of the body.
            headers.add(AbstractMap.SimpleEntry("Content-Length", jsonStr.toByteArray(Charsets.UTF_8).size.toString()))
            val url = "https://" + server.server + "/api//exports/timetable_pdf"
            return webInteractor.post(url, jsonStr, headers)
        }

        return null
    }
}
