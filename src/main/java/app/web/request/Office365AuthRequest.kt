/*
 * Posts an authorization code from office365Auth as a form to /oauth/microsoft, using the grant
 * type "azure-ad-oauth2", an application uid and the school id. The request needs no token, so the
 * POST is always made. The constructor passes false as backgroundActivity, and the headers come
 * from buildSharedHeaders.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import java.util.AbstractMap
import uk.co.pelrevan.android.models.Office365Auth
import uk.co.pelrevan.android.models.Server

class Office365AuthRequest(server: Server, private val office365Auth: Office365Auth) : ApiRequest(server, false) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // Retrieve members for convenience
        val server = this.server

        // Build body
        val body = ArrayList<Map.Entry<String, Any>>()
        body.add(AbstractMap.SimpleEntry("grant_type", "azure-ad-oauth2"))
        body.add(AbstractMap.SimpleEntry("code", office365Auth.code))
        body.add(AbstractMap.SimpleEntry("application_uid", "YOUR_APPLICATION_UID"))
        // The body values are typed Any, so the school id goes in as is rather than being
        // converted to a string here.
        body.add(AbstractMap.SimpleEntry("school_id", office365Auth.school.id))

        // Build headers
        val headers = buildSharedHeaders()

        // Execute webInteractor
        return webInteractor.postForm("https://${server.server}/oauth/microsoft", body, headers)
    }
}
