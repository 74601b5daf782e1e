/*
 * Sends one web request on behalf of a user and turns failures into an error string of the form
 * ASYNC/<responseDomain>/<reason> attached to a WebResponse. sendAuthorized holds
 * AsyncOperation.TOKEN_LOCK for the whole exchange. It attaches a stored token, executes the
 * router, and on a 401 refreshes the token and retries once. Missing tokens, failed executions,
 * 422 and 5xx replies each map to a reason. A failed execution is further classified by reading
 * airplane mode, Wi-Fi, mobile data and roaming state, and some failures are also reported as
 * analytics events.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.provider.Settings
import android.text.TextUtils
import app.analytics.events.ProgressCaptionScreen
import app.analytics.events.ReportScreen
import deserializers.ErrorDeserializer
import android.AppEnvironment
import json.JsonUtils as JsonParser
import com.google.gson.GsonBuilder as JsonBuilder
import app.web.request.RemoteSource
import text.StringUtils
import app.web.WebRequestException
import app.web.WebResponse
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.errors.ErrorKeysList

class RequestExecutor {
    /**
     * A token is attached only when both user and account are given; otherwise the router runs
     * with whatever token it already holds. Every path that finishes without an exception returns
     * a non-null response, either the real reply or a new empty one.
     */
    fun sendAuthorized(app: AppEnvironment, user: User?, account: Account?, router: RemoteSource, responseDomain: String): WebResponse? {
        var response: WebResponse? = null
        // With responseDomain "marking_scheme_collection", a missing token yields
        // "ASYNC/marking_scheme_collection/tokenExpired".
        val requestDomain = "ASYNC/"

        // Provide the router with a token
        var error: String? = null

        // Fetching, refreshing and using the token all happen under the shared lock, so another
        // caller on the same lock cannot run between a refresh and the retried request.
        synchronized(AsyncOperation.TOKEN_LOCK) {
            if (account != null && user != null) {
                val token = app.background.getToken(account)
                // A null token or an empty smhwToken fails early with tokenExpired and no request
                // is sent.
                if (token == null || TextUtils.isEmpty(token.smhwToken)) {
                    error = requestDomain + responseDomain + "/tokenExpired"
                } else {
                    router.token = token
                }
            }

            if (error == null) {
                try {
                    // A WebRequestException leaves response null, which leads to the connectivity
                    // checks below.
                    response = router.execute(app.background.getWebClient())
                } catch (e: WebRequestException) {
                    e.printStackTrace()
                }

                if (response != null) {
                    // Process the webResponse
                    var statusCode = response!!.statusCode
                    // Only a 401 with an account triggers the refresh-and-retry; a 401 without one
                    // matches neither branch and is returned with no error set.
                    if (statusCode == 401 && account != null) {
                        // Refresh auth token and try again.
                        var token = app.background.refreshToken(account)
                        // A usable refreshed token sets error to null, which allows the retry and
                        // later leaves a normal retried reply without an error.
                        error = if (token != null && !TextUtils.isEmpty(token.smhwToken)) {
                            router.token = token
                            null
                        } else {
                            requestDomain + responseDomain + "/tokenExpired"
                        }

                        if (error == null) {
                            try {
                                response = router.execute(app.background.getWebClient())
                            } catch (e: WebRequestException) {
                                e.printStackTrace()
                                response = null
                            }

                            if (response != null) {
                                statusCode = response!!.statusCode

                                // A second 401 is final: it is tracked as a ReportScreen event and
                                // reported as tokenExpired.
                                if (statusCode == 401) {
                                    val message = ReportScreen(app.background)
                                    app.background.analytics.track(message)
                                    error = requestDomain + responseDomain + "/tokenExpired"
                                } else if (statusCode == 422 || 500 <= statusCode && statusCode < 600) {
                                    val message = ProgressCaptionScreen(app.background)
                                    message.progress = statusCode
                                    app.background.analytics.track(message)
                                    error = requestDomain + responseDomain + "/webBackendFailure"
                                }

                                // For any other status, error is still null here, so the retried
                                // response carries no error.
                                response!!.setError(error)
                            } else {
                                // Perhaps no Wi-Fi or other connection is available?
                                val context = app.background.context
                                // A missing setting counts as 0, so each of these checks reads as
                                // off by default.
                                val isMobileDataAvailable = Settings.Global.getInt(context.contentResolver, "mobile_data", 0) == 1
                                var isDataRoamingAvailable: Boolean
                                try {
                                    isDataRoamingAvailable = Settings.Global.getInt(context.contentResolver, "data_roaming", 0) == 1
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    isDataRoamingAvailable = false
                                }

                                val isAirplaneModeOn = Settings.Global.getInt(context.contentResolver, "airplane_mode_on", 0) == 1
                                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                                val isWifiAvailable = wifiManager.isWifiEnabled
                                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                val activeNetwork = connectivityManager.activeNetworkInfo
                                val isRoaming = if (activeNetwork != null) activeNetwork.isRoaming else false
                                // No connection means airplane mode, or neither Wi-Fi nor mobile
                                // data enabled; for example Wi-Fi off with mobile data on falls
                                // through to the roaming check.
                                var error = if (isAirplaneModeOn || !isWifiAvailable && !isMobileDataAvailable)
                                    requestDomain + responseDomain + "/webNoConnection"
                                else if (isDataRoamingAvailable && isRoaming)
                                    requestDomain + responseDomain + "/webNoRoaming"
                                else
                                    requestDomain + responseDomain + "/webConnectionError"

                                // A new WebResponse carries the error since no real reply exists.
                                response = WebResponse()
                                response!!.setError(error)
                            }
                        } else {
                            // The refresh gave no usable token, so the tokenExpired error is
                            // returned on an empty response.
                            response = WebResponse()
                            response!!.setError(error)
                        }
                    } else if (statusCode == 422 || 500 <= statusCode && statusCode < 600) {
                        val message = ProgressCaptionScreen(app.background)
                        message.progress = statusCode
                        app.background.analytics.track(message)
                        val result: JSONObject?
                        result = JsonParser.parseObject(response!!.body)

                        var decodedResult: ErrorKeysList? = null
                        try {
                            // optJSONObject gives null when errors is missing or not an object,
                            // which leaves decodedResult null.
                            val errorsElement = if (result != null) result.optJSONObject("errors") else null
                            if (result != null && errorsElement != null) {
                                val jsonBuilder = JsonBuilder()
                                jsonBuilder.registerTypeAdapter(ErrorKeysList::class.java, ErrorDeserializer())
                                // Gson decodes the errors object with ErrorDeserializer; any
                                // exception just leaves decodedResult null.
                                decodedResult = jsonBuilder.create().fromJson(errorsElement.toString(), ErrorKeysList::class.java)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // The router's own description takes precedence; the key-based tag is only
                        // a fallback.
                        error = router.describeError(decodedResult)
                        if (error == null) {
                            // The keys are folded in reverse with a slash after each one. For
                            // example, ["a","b"] gives "b" + "a" + "/", which is "ba/". An empty
                            // key list is skipped and gives no tag, since reduce needs at least one
                            // element.
                            val tag = decodedResult?.errorKeys?.takeIf { it.isNotEmpty() }?.reduce { acc, x -> x + acc + "/" }
                            // A non-blank tag such as "ba/" gives ASYNC/<responseDomain>/ba/; a
                            // null or blank tag gives webBackendFailure.
                            error = if (tag != null && !StringUtils.isBlank(tag)) requestDomain + responseDomain + '/' + tag else requestDomain + responseDomain + "/webBackendFailure"
                        }

                        response!!.setError(error)
                    }
                } else {
                    // Perhaps no Wi-Fi or other connection is available?
                    val context = app.background.context
                    val isMobileDataAvailable = Settings.Global.getInt(context.contentResolver, "mobile_data", 0) == 1
                    var isDataRoamingAvailable: Boolean
                    try {
                        isDataRoamingAvailable = Settings.Global.getInt(context.contentResolver, "data_roaming", 0) == 1
                    } catch (e: Exception) {
                        e.printStackTrace()
                        isDataRoamingAvailable = false
                    }

                    val isAirplaneModeOn = Settings.Global.getInt(context.contentResolver, "airplane_mode_on", 0) == 1
                    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val isWifiAvailable = wifiManager.isWifiEnabled
                    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = connectivityManager.activeNetworkInfo
                    val isRoaming = if (activeNetwork != null) activeNetwork.isRoaming else false
                    var error = if (isAirplaneModeOn || !isWifiAvailable && !isMobileDataAvailable)
                        requestDomain + responseDomain + "/webNoConnection"
                    else if (isDataRoamingAvailable && isRoaming)
                        requestDomain + responseDomain + "/webNoRoaming"
                    else
                        requestDomain + responseDomain + "/webConnectionError"

                    response = WebResponse()
                    response!!.setError(error)
                }
            } else {
                // Reached only when the stored token was missing, so the response holds
                // tokenExpired.
                response = WebResponse()
                response!!.setError(error)
            }
        }

        return response
    }
}
