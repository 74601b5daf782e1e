package app.web.request

import android.text.TextUtils
import app.format.DateFormats
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.models.Period
import uk.co.pelrevan.android.models.Server
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.ArrayList
import java.util.Date
import java.util.LinkedList

class TodosRequest(
    server: Server,
    shouldUseShared: Boolean,
    private val period: Period,
    private val studentId: Long
) : ApiRequest(server, shouldUseShared) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token ?: return null
        val headers = ArrayList<Any>()
        addAuthHeaders(token, headers)

        val server = this.server
        val dateFormat = DateFormats.dateFormat()
        val tab = if (studentId != 0L) "todos/student/$studentId" else "todos"

        val params = LinkedList<AbstractMap.SimpleEntry<String, Any>>()
        val fromInMillis = period.startMillis
        // Each end of the period is optional on its own: a zero millisecond value drops that
        // bound.
        if (fromInMillis.toLong() != 0L) {
            params.add(
                AbstractMap.SimpleEntry(
                    "from",
                    dateFormat.format(Date(fromInMillis.toLong()))
                )
            )
        }
        val toInMillis = period.endMillis
        if (toInMillis.toLong() != 0L) {
            params.add(AbstractMap.SimpleEntry("to", dateFormat.format(Date(toInMillis.toLong()))))
        }
        // Because this flag is always added, the query is non-empty unless encoding throws.
        params.add(AbstractMap.SimpleEntry("add_dateless", java.lang.Boolean.TRUE))
        var query: String? = null
        try {
            query = FormEncoder().encode(params)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        var apiUrl = "https://${server!!.server}/api/$tab"

        if (!TextUtils.isEmpty(query)) {
            apiUrl += "?$query"
        }

        return webInteractor[apiUrl, headers]
    }
}
