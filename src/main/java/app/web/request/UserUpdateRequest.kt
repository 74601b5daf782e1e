/*
 * Updates a user's profile with a PUT to the employee, parent or student resource for userId, and
 * maps one server error to a message. execute builds a JSON object keyed by the lowercased user
 * type; it holds only the fields that were given, plus an optional user_private_info block.
 * describeError checks the returned error keys for a forbidden password. A token is required for
 * the auth headers; without one, or if JSON building fails, null is returned.
 */
package app.web.request

import android.net.Uri
import errors.ErrorMapper
import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.errors.ErrorKeysList
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.UserType

/**
 * A nullable field is written only when it is not null, so null means the key is left out.
 * parentConsent is a plain Boolean, so includeParentConsent decides whether it is sent at all.
 */
class UserUpdateRequest(server: Server, backgroundActivity: Boolean, private val userId: Long, private val userType: String,
                        private val forename: String?, private val surname: String?, private val avatar: Uri?,
                        private val favouriteClassGroupIds: List<Long>?, private val parentConsent: Boolean, private val email: String?,
                        private val username: String?, private val password: String?, private val title: String?,
                        private val includeParentConsent: Boolean) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        var response: WebResponse? = null
        token?.apply {

            // Build headers
            val headers = ArrayList<Map.Entry<String, String>>()
            headers.add(acceptHeader)
            addAuthHeaders(this, headers)

            // Retrieve members for convenience
            val server = this@UserUpdateRequest.server

            // Build payload
            var payload: String? = null
            try {
                val json = JSONObject()
                val userJson = JSONObject()
                val privateInfoJson = JSONObject()

                // Build user data
                if (this@UserUpdateRequest.forename != null) {
                    userJson.put("forename", this@UserUpdateRequest.forename)
                }
                if (this@UserUpdateRequest.surname != null) {
                    userJson.put("surname", this@UserUpdateRequest.surname)
                }
                if (this@UserUpdateRequest.avatar != null) {
                    // Uri.EMPTY is sent as JSON null, and any other Uri is sent as its string
                    // form. A null avatar skips the key altogether.
                    val avatarValue: Any = if (this@UserUpdateRequest.avatar == Uri.EMPTY) JSONObject.NULL else this@UserUpdateRequest.avatar.toString()
                    userJson.put("avatar", avatarValue)
                }
                if (this@UserUpdateRequest.favouriteClassGroupIds != null) {
                    // The ids are wrapped in a JSONArray, so [12, 40] is sent as the array
                    // [12,40].
                    userJson.put("favourite_class_group_ids", JSONArray(this@UserUpdateRequest.favouriteClassGroupIds))
                }
                if (this@UserUpdateRequest.includeParentConsent) {
                    userJson.put("parent_consent", this@UserUpdateRequest.parentConsent)
                }
                if (this@UserUpdateRequest.password != null) {
                    userJson.put("password", this@UserUpdateRequest.password)
                    // The password is also sent as its own confirmation, so the two fields always
                    // match.
                    userJson.put("password_confirmation", this@UserUpdateRequest.password)
                }
                if (this@UserUpdateRequest.title != null) {
                    userJson.put("title", this@UserUpdateRequest.title)
                }

                // Build private data
                if (this@UserUpdateRequest.email != null) {
                    privateInfoJson.put("email", this@UserUpdateRequest.email)
                }
                if (this@UserUpdateRequest.username != null) {
                    privateInfoJson.put("username", this@UserUpdateRequest.username)
                }
                // The private info block is attached only when an email or a username was given.
                // An update of just a name therefore sends no user_private_info key.
                if (privateInfoJson.length() != 0) {
                    userJson.put("user_private_info", privateInfoJson)
                }
                // The root key is the type lowercased with Locale.US, so the result does not
                // change with the device locale. For example, a type "Student" gives
                // {"student":{...}}.
                json.put(this@UserUpdateRequest.userType.toLowerCase(Locale.US), userJson)

                payload = json.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Execute webInteractor
            if (payload != null) {
                // Retrieve user url
                val endpoint: String
                // The endpoint is chosen only once a payload exists. An unmatched type throws
                // WebRequestException instead of returning null.
                when {
                    userType.equals(UserType.EMPLOYEE.code, ignoreCase = true) -> {
                        endpoint = "https://${server.server}/api/employees/${this@UserUpdateRequest.userId}"
                    }
                    userType.equals(UserType.PARENT.code, ignoreCase = true) -> {
                        endpoint = "https://${server.server}/api/parents/${this@UserUpdateRequest.userId}"
                    }
                    userType.equals(UserType.STUDENT.code, ignoreCase = true) -> {
                        endpoint = "https://${server.server}/api/students/${this@UserUpdateRequest.userId}"
                    }
                    else -> throw WebRequestException("Absent endpoint")
                }

                response = webInteractor.putJson(endpoint, payload, headers)
            }
        }
        return response
    }

    /**
     * Returns the mapped breach-password message when any error key equals "password_forbidden",
     * ignoring case. For any other keys, or for a null list, it returns null.
     */
    override fun describeError(errorKeyList: ErrorKeysList?): String? {
        var message: String? = null
        errorKeyList?.getErrorKeys()?.apply {

            // firstOrNull serves only as an existence test, so repeated copies of the key give the
            // same result.
            val breachPasswordKey = firstOrNull { it.equals("password_forbidden", ignoreCase = true) }

            if (breachPasswordKey != null) {
                message = ErrorMapper.message("profiles_repository_update", "breachPassword")
            }
        }
        return message
    }
}
