/*
 * Registers a parent account through the public signup endpoint using an invite code. It needs no
 * token: the server's client id and secret go into the JSON body, together with the invite code
 * and its school. A "parent" object holds the personal details. The POST carries the shared
 * headers plus the accept header.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.models.ParentSignUpAuth
import uk.co.pelrevan.android.models.Server

class ParentSignUpRequest(server: Server, private val signUpAuth: ParentSignUpAuth) : ApiRequest(server, false) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // Retrieve members for convenience
        val server = this.server
        val clientId = server.clientId
        val clientSecret = server.clientSecret
        val inviteCode = this.signUpAuth.inviteCode.code
        val inviteSchool = this.signUpAuth.inviteCode.schoolId

        // Build headers
        val headers = buildSharedHeaders()
        headers.add(acceptHeader)

        // Build payload
        var payload: String? = null
        try {
            val json = JSONObject()
            json.put("client_id", clientId)
            json.put("client_secret", clientSecret)

            // Build invite code data
            val inviteCodeJson = JSONObject()
            inviteCodeJson.put("value", inviteCode)
            inviteCodeJson.put("school_id", inviteSchool)
            json.put("invite_code", inviteCodeJson)

            // Build parent data
            val parentJson = JSONObject()
            parentJson.put("title", this.signUpAuth.title)
            parentJson.put("forename", this.signUpAuth.firstName)
            parentJson.put("surname", this.signUpAuth.lastName)
            parentJson.put("email", this.signUpAuth.email)
            // The email and the password are each sent twice, as the value and as its
            // confirmation, taken from the same field, so the two always carry equal values.
            parentJson.put("email_confirmation", this.signUpAuth.email)
            parentJson.put("password", this.signUpAuth.password)
            parentJson.put("password_confirmation", this.signUpAuth.password)
            json.put("parent", parentJson)

            payload = json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Execute webInteractor
        return if (payload == null) null else webInteractor.postJson("https://${server.server}/api/public/parent_signups", payload, headers)
    }
}
