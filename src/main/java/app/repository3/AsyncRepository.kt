/*
 * Sends one authorized request per operation and turns the HTTP reply into a result object through
 * hooks a subclass supplies. fetchResponse either runs the request or, when shouldUseNetwork is
 * false, returns a bare WebResponse that carries only an error key. parseWebResponse then decides
 * the outcome from the body and status code. A successful body goes through parser into onResult,
 * and every failure reaches onResult as an ErrorResponse keyed "ASYNC/<operationName>/<suffix>".
 */
package app.repository3

import android.AppEnvironment
import android.accounts.Account
import json.JsonUtils
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.ErrorResponse
import app.web.WebResponse
import app.web.request.RemoteSource
import deserializers.ErrorDeserializer
import com.google.gson.GsonBuilder
import org.json.JSONObject
import app.navigation4.StringIds
import uk.co.pelrevan.android.async.RequestExecutor
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.errors.ErrorKeysList
import uk.co.pelrevan.android.errors.ErrorMessage
import uk.co.pelrevan.android.errors.ErrorMessageDetail

/**
 * user and account may be null; they are handed unchanged to RequestExecutor.sendAuthorized.
 */
abstract class AsyncRepository(
    private val app: AppEnvironment,
    private val user: User?,
    private val account: Account?
) {
    // Abstracts
    protected abstract val parser: JsonParser
    protected abstract val operationName: String
    protected abstract val router: RemoteSource
    protected abstract fun onResult(response: ApiResponse): Any?
    protected abstract fun convertResult(item: Any?): RepositoryResult<*>

    // Overrides
    protected open fun shouldUseNetwork(): Boolean {
        // Overriding this to return false makes fetchResponse skip the request entirely.
        return true
    }

    // Implementation
    protected fun fetchResponse(router: RemoteSource): WebResponse {
        val response = if (shouldUseNetwork()) {
            executeRequest(router)
        } else {
            WebResponse().apply {
                // No request is made on this path. For an operationName of "x", the response holds
                // only the error key "ASYNC/x/error".
                error = "ASYNC/$operationName/error"
            }
        }
        return response
    }

    protected fun executeRequest(router: RemoteSource): WebResponse {
        // The !! throws a NullPointerException if sendAuthorized returns null.
        return RequestExecutor().sendAuthorized(
            app,
            user,
            account,
            router,
            operationName
        )!!
    }

    protected fun parseWebResponse(response: WebResponse): Any? {
        val bodyString = response.body
        // A missing body ends in the invalidResponseJson key, whether or not the status was
        // successful.
        if (bodyString != null) {
            val code = response.code
            return if (response.isSuccessful) {
                var body = JsonUtils.parseObject(bodyString)
                // A successful body that does not parse as a JSON object is replaced by an empty
                // object, so parser and onResult still run.
                if (body == null) {
                    body = JSONObject()
                }
                onResult(parser.parse(body))
            } else {
                // Check error body
                val errorBody = JsonUtils.parseObject(bodyString)
                if (errorBody != null) {
                    val errors = errorBody.optJSONObject("errors")
                    val error = errorBody.optString("error")
                    // The forbidden key needs both a 403 status and "forbidden" somewhere in the
                    // error text, in any case. A 403 whose error reads "Access denied" gets the
                    // plain error key. optString yields an empty string when the field is absent,
                    // so the forbidden check fails then.
                    val errorKey = if (code == 403 && error.lowercase()
                            .contains("forbidden")
                    ) {
                        "ASYNC/$operationName/forbidden"
                    } else {
                        "ASYNC/$operationName/error"
                    }
                    // The message is chosen in this order: an "errors" object is deserialized into
                    // ErrorKeysList; otherwise a 404 gets ErrorMessageDetail; any other status
                    // gets ErrorMessage. The last two both use the generic error string.
                    val errorMessage = if (errors != null) {
                        val gson = GsonBuilder()
                            .registerTypeAdapter(ErrorKeysList::class.java, ErrorDeserializer())
                            .create()
                        gson.fromJson(errors.toString(), ErrorKeysList::class.java)
                    } else if (code == 404) {
                        ErrorMessageDetail(app.background.context.getString(StringIds.genericError))
                    } else {
                        ErrorMessage(app.background.context.getString(StringIds.genericError))
                    }
                    onResult(ErrorResponse(errorKey, errorMessage))
                } else {
                    // An error body that is not a JSON object gets the same key as a missing body.
                    onResult(ErrorResponse("ASYNC/$operationName/invalidResponseJson", null))
                }
            }
        } else {
            return onResult(ErrorResponse("ASYNC/$operationName/invalidResponseJson", null))
        }
    }

}
