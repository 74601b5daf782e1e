package app.web.request

import app.web.WebInteractor
import app.web.WebRequestException
import app.web.WebResponse
import uk.co.pelrevan.android.errors.ErrorKeysList
import uk.co.pelrevan.android.models.Token

/**
 * One web API request: the executors give it the user's token, then call execute with the web
 * client. A request class writes its call under one of the names execute, createRequest, send or
 * perform; execute reaches whichever one it wrote. A request with none of them throws.
 */
interface RemoteSource {
    var token: Token?

    @Throws(WebRequestException::class)
    fun execute(webInteractor: WebInteractor): WebResponse? = createRequest(webInteractor)

    @Throws(WebRequestException::class)
    fun createRequest(interactor: WebInteractor): WebResponse? = send(interactor)

    @Throws(WebRequestException::class)
    fun send(webInteractor: WebInteractor): WebResponse? = perform(webInteractor)

    /**
     * Names the error of a failed answer (422 or 5xx) from the server's error keys, or null to let
     * the executor build it from the keys (see RequestExecutor).
     */
    fun describeError(errorKeyList: ErrorKeysList?): String? = null

    @Throws(WebRequestException::class)
    fun perform(webInteractor: WebInteractor): WebResponse? = throw WebRequestException("Absent endpoint")
}
