/*
 * Looks up an invite code on the server, passing the school id as a query parameter. Unlike the
 * token-based requests, it needs no token and uses the shared headers. It has no early null
 * return.
 */
package app.web.request

import android.text.TextUtils
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.LinkedList

class InviteCodeRequest(
    server: Server,
    shouldUseShared: Boolean,
    private val inviteCode: String,
    private val schoolId: Long
) : ApiRequest(server, shouldUseShared) {

    override fun execute(webInteractor: WebInteractor): WebResponse {
        val headers = buildSharedHeaders()
        val server = this.server
        val params =
            LinkedList<AbstractMap.SimpleEntry<String, Any>>()
        params.add(
            AbstractMap.SimpleEntry<String, Any>(
                "school_id",
                schoolId
            )
        )
        // school_id is always present, so the query is missing only when encoding throws; in that
        // case the URL is sent with no query.
        var query: String?
        try {
            query = FormEncoder().encode(params)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            query = null
        }

        var url = "https://" + server!!.server + "/api/public/invite_codes/" + inviteCode
        if (!TextUtils.isEmpty(query)) {
            url += "?$query"
        }

        return webInteractor[url, headers]
    }
}
