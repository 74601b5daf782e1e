/*
 * Sends one authenticated GET for the store's book list on the server's "books" path.
 */
package requests

import app.web.RequestBuilder
import app.web.WebInteractor
import app.web.WebResponse
import app.web.request.ApiRequest
import uk.co.pelrevan.android.models.Server

/**
 * Fetches the books the store offers to the signed-in user.
 */
class BooksRequest(server: Server, backgroundActivity: Boolean) : ApiRequest(server, backgroundActivity) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        // A null from buildRequestHeaders ends the call with null, and nothing is sent.
        val headers = buildRequestHeaders() ?: return null
        return webInteractor.get(RequestBuilder().build(server, "books"), headers)
    }
}
