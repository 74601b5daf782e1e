/*
 * Lists attachments with an authorised GET, optionally narrowed to given ids that are sent as
 * repeated ids[] query parameters.
 */
package app.web.request

import android.text.TextUtils
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.LinkedList
import uk.co.pelrevan.android.models.Server

class AttachmentsListRequest(server: Server, isBackgroundActivity: Boolean, private val attachmentIds: List<Long>?) : ApiRequest(server, isBackgroundActivity) {

    override fun createRequest(interactor: WebInteractor): WebResponse? {
        return token?.let {
            val requestHeaders = arrayListOf<Pair<String, String>>()
            addAuthHeaders(it, requestHeaders)

            val serverName = server.server

            val queryParams = LinkedList<AbstractMap.SimpleEntry<String, String>>()

            // Each id adds its own ids[] entry, so [3, 7] gives two entries with values 3 and 7; a
            // null list adds none.
            attachmentIds?.forEach { id -> queryParams.add(AbstractMap.SimpleEntry("ids[]", id.toString())) }

            var unencodedPayload: String? = null

            try {
                unencodedPayload = FormEncoder().encode(queryParams)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            val url = "https://$serverName/api/attachments"

            // If encoding threw (payload stays null) or produced an empty string, the bare URL is
            // requested with no query string.
            interactor.get(if (TextUtils.isEmpty(unencodedPayload)) url else "$url?$unencodedPayload", requestHeaders)
        }
    }
}
