/*
 * Builds an authenticated GET for the attendance register student list on the given server and
 * runs it through the WebInteractor. Without a token it returns null and sends nothing.
 */
package app.requests

import app.web.request.ApiRequest
import app.web.FormEncoder
import app.web.WebRequestException as RequestException
import app.web.WebInteractor
import app.web.WebResponse
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.LinkedList
import uk.co.pelrevan.android.models.Server

class AttendanceRegisterRequest(server: Server, isBackground: Boolean) : ApiRequest(server, isBackground) {
  @Throws(RequestException::class)
  override fun execute(webInteractor: WebInteractor): WebResponse? {
    // Copying the inherited token into a local lets the null check smart-cast it for
    // addAuthHeaders.
    val token = token
    if (token != null) {
      val headers = ArrayList<Any>()
      addAuthHeaders(token, headers)
      val params = LinkedList<AbstractMap.SimpleEntry<String, Boolean>>()
      params.add(AbstractMap.SimpleEntry("paginate", false))
      var encoded: String? = null
      // If encoding throws, the stack trace is printed and encoded stays null, so the URL below
      // goes out without a query string.
      try {
        encoded = FormEncoder().encode(params as MutableList<AbstractMap.SimpleEntry<String, out Any>>)
      } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
      }
      var apiUrl = "https://" + server.server + "/api/v6/students/for_attendance_register"
      // The query is appended only when encoding gave a non-empty string.
      if (encoded != null && encoded.isNotEmpty()) {
        apiUrl += "?$encoded"
      }
      return webInteractor.get(apiUrl, headers)
    }
    return null
  }
}
