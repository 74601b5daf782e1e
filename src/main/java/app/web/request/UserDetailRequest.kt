/*
 * Fetches one user's details with a GET whose path depends on the user type (employees, parents or
 * students) and on the user id. The include list always asks for user_private_info and school;
 * parents and students also get user_settings and package. The method returns null when no token
 * is set, and an unknown type throws WebRequestException.
 */
package app.web.request

import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.UserType

class UserDetailRequest(server: Server, backgroundActivity: Boolean, private val userType: String, private val userId: Long)
    : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        var response: WebResponse? = null
        token?.let {

            // Build headers
            val headers = ArrayList<Map.Entry<String, String>>()
            addAuthHeaders(it, headers)

            // Retrieve members for convenience
            val server = this@UserDetailRequest.server

            // Retrieve user url
            val endpoint: String
            val include: String
            when {
                // Matching ignores case, so a userType that differs from the code only in letter
                // case still selects this branch.
                userType.equals(UserType.EMPLOYEE.code, ignoreCase = true) -> {
                    endpoint = "https://${server.server}/api/employees/$userId"
                    include = ""
                }
                userType.equals(UserType.PARENT.code, ignoreCase = true) -> {
                    endpoint = "https://${server.server}/api/parents/$userId"
                    // The commas are written pre-encoded as %2C because this query is assembled by
                    // hand and not passed through an encoder. Example for a parent:
                    // ?include=user_private_info%2Cschool%2Cuser_settings%2Cpackage.
                    include = "%2Cuser_settings%2Cpackage"
                }
                userType.equals(UserType.STUDENT.code, ignoreCase = true) -> {
                    endpoint = "https://${server.server}/api/students/$userId"
                    include = "%2Cuser_settings%2Cpackage"
                }
                else -> throw WebRequestException("Absent endpoint")
            }
            val query = "?include=user_private_info%2Cschool$include"
            val url = "$endpoint$query"

            // Execute webInteractor
            response = webInteractor.get(url, headers)
        }
        return response
    }
}
