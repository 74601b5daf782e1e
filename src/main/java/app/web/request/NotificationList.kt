/*
 * Lists visible notification events with a GET on the events endpoint, paged by limit and offset
 * from NotificationItemCollectionFilter. Parameters are gathered in a fixed order: limit, offset,
 * the optional recipient and student, then visible=true. FormEncoder encodes them, and the result
 * is appended as the query string.
 */
package app.web.request

import android.text.TextUtils
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.models.NotificationItemCollectionFilter
import uk.co.pelrevan.android.models.Server
import java.io.UnsupportedEncodingException
import java.util.AbstractMap.SimpleEntry
import java.util.LinkedList

class NotificationList(
        server: Server,
        backgroundActivity: Boolean,
        private val filter: NotificationItemCollectionFilter
) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val authToken = token ?: return null

        val headers = ArrayList<Any>()
        addAuthHeaders(authToken, headers)

        val server = server

        val stringBuilder = StringBuilder()

        val formParams = LinkedList<SimpleEntry<String, String>>()
        // limit and offset are always sent. For example, perPage 20 with offset 40 asks for items
        // 41 to 60, the third page of 20.
        formParams.add(SimpleEntry("limit", "${filter.perPage}"))
        formParams.add(SimpleEntry("offset", "${filter.offset}"))

        // A recipientId of 0 means no recipient filter, and in that case student_id is never sent
        // either.
        if (filter.recipientId != 0L) {

            formParams.add(SimpleEntry(
                    "recipient_id",
                    "${filter.recipientId}"
            ))

            // student_id is added only when it names someone other than the recipient, so equal
            // ids send just recipient_id.
            if (filter.announcementRecipientId != 0L && filter.announcementRecipientId != filter.recipientId) {
                formParams.add(SimpleEntry(
                        "student_id",
                        "${filter.announcementRecipientId}"
                ))
            }
        }

        formParams.add(SimpleEntry("visible", "true"))

        try {
            val formData = FormEncoder().encode(formParams)
            stringBuilder.append(formData)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        var uri = "https://${server.server}/api/events"

        // Because visible is always added, the builder is empty only if encoding failed.
        if(!TextUtils.isEmpty(stringBuilder)) {
            uri = "$uri?$stringBuilder"
        }

        return webInteractor.get(uri, headers)
    }
}
