/*
 * Fetches a remote resource on a background thread and converts the HTTP outcome into the
 * subclass's result type. A subclass supplies the route, parser, cache key and conversion.
 * fetchLiveData starts the work and posts a WebResponse to the returned LiveData. parseWebResponse
 * sends every outcome of a finished response, success or failure, through convertResponse. Error
 * outcomes become ErrorResponse values with codes of the form ASYNC/<cache key>/<outcome>.
 */
package app.repository3

import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import deserializers.ErrorDeserializer
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.ErrorResponse
import json.JsonUtils
import app.web.WebResponse
import app.web.request.RemoteSource
import com.google.gson.GsonBuilder as JsonBuilder
import org.json.JSONObject
import app.navigation4.StringIds
import uk.co.pelrevan.android.async.RequestExecutor
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.errors.AppError
import uk.co.pelrevan.android.errors.ErrorKeysList
import uk.co.pelrevan.android.errors.ErrorMessage
import uk.co.pelrevan.android.errors.ErrorMessageDetail
import java.util.Locale

abstract class BaseRemoteFetcher<RequestType>(
    private val app: AppEnvironment,
    private val user: User?,
    private val account: Account?
) {

    protected abstract fun getRouter(): RemoteSource

    protected abstract fun getApiService(): JsonParser

    protected abstract fun convertResponse(response: ApiResponse): RequestType

    protected abstract fun processResponse(item: RequestType): RepositoryResult<Any?>

    protected abstract fun getCacheKey(): String

    protected open fun isRequestAllowed(): Boolean = true

    /**
     * Returns the LiveData at once with no value; the value arrives later from the background
     * task.
     */
    protected fun fetchLiveData(router: RemoteSource): LiveData<WebResponse?> {
        val liveData = MutableLiveData<WebResponse?>()
        app.runInBackground { fetchInto(router, liveData) }
        return liveData
    }

    private fun fetchInto(router: RemoteSource, liveData: MutableLiveData<WebResponse?>) {
        // postValue is used because this runs off the main thread. When the request is not
        // allowed, no network call is made and the posted response carries only an error code. For
        // example, cache key "class_group_collection" gives "ASYNC/class_group_collection/error".
        if (isRequestAllowed()) {
            liveData.postValue(createRequest(router))
        } else {
            val message = "ASYNC/${getCacheKey()}/error"
            val webResponse = WebResponse().apply { error = message }
            liveData.postValue(webResponse)
        }
    }

    /**
     * Sends the route with the user, account and cache key through a new executor and returns its
     * response, which may be null.
     */
    protected fun createRequest(router: RemoteSource): WebResponse? {
        return RequestExecutor().sendAuthorized(
            app,
            user,
            account,
            router,
            getCacheKey()
        )
    }

    protected fun parseWebResponse(webResponse: WebResponse): RequestType {
        val errorMessage: String
        val errors: AppError?
        val responseString = webResponse.body
        if (responseString != null) {
            val rc = webResponse.statusCode
            // A successful body that does not parse as JSON is converted as an empty JSON object,
            // not as an error.
            if (webResponse.isSuccessful) {
                return JsonUtils.parse(responseString)?.let { json ->
                    return convertResponse(getApiService().parse(json))
                } ?: convertResponse(getApiService().parse(JSONObject()))
            } else {
                val jsonObject = JsonUtils.parse(responseString)
                if (jsonObject != null) {
                    val errorResponse = jsonObject.optJSONObject("errors")
                    val error = jsonObject.optString("error")
                    // Only a 403 whose "error" text contains "forbidden", in any letter case,
                    // gives the forbidden code. For example, 403 with "Forbidden" gives
                    // ASYNC/<key>/forbidden, while 403 with "denied" gives ASYNC/<key>/error.
                    errorMessage =
                        if (rc == 403 && error.lowercase(Locale.ROOT).contains("forbidden")) "ASYNC/${getCacheKey()}/forbidden" else "ASYNC/${getCacheKey()}/error"
                    // An "errors" object is decoded into an ErrorKeysList. Without one, a generic
                    // localized message is used: as a detail for 404 and as a plain message
                    // otherwise.
                    if (errorResponse != null) {
                        val gson = JsonBuilder()
                        gson.registerTypeAdapter(ErrorKeysList::class.java, ErrorDeserializer())
                        errors = gson.create().fromJson(
                            errorResponse.toString(),
                            ErrorKeysList::class.java
                        )
                    } else {
                        errors = if (rc == 404) {
                            ErrorMessageDetail(app.background.context.getString(StringIds.genericError))
                        } else {
                            ErrorMessage(app.background.context.getString(StringIds.genericError))
                        }
                    }
                } else {
                    errorMessage = "ASYNC/${getCacheKey()}/invalidResponseJson"
                    errors = null
                }
            }
        } else {
            errorMessage = "ASYNC/${getCacheKey()}/invalidResponseJson"
            errors = null
        }
        return convertResponse(ErrorResponse(errorMessage, errors))
    }
}
