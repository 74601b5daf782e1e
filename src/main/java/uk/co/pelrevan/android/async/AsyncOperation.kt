/*
 * Base class for operations that run background work, call a web service and report the outcome as
 * a Result whose key has the form "ASYNC/<domain>/<code>". A subclass's process typically calls
 * sendWebRequest and then parseResponse. Both methods write the shared result field whenever they
 * return null. complete then stores the final result and passes it to every joined operation
 * through onComplete. All calls to this sendWebRequest, across every instance, are serialized on
 * the static TOKEN_LOCK. The operation's state can be written to and rebuilt from a Parcel, in a
 * fixed field order.
 */
package uk.co.pelrevan.android.async

import app.analytics.events.ProgressCaptionScreen
import app.analytics.events.ReportScreen
import android.accounts.Account
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Parcel
import android.provider.Settings
import android.text.TextUtils
import app.component.BackgroundContext
import com.google.gson.GsonBuilder
import communicator.Communicator
import deserializers.ErrorDeserializer
import app.homework.JsonParser
import json.JsonUtils
import app.model.ApiResponse
import app.web.request.RemoteSource
import app.navigation4.StringIds
import uk.co.pelrevan.android.AppExecutors
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.errors.ErrorKeysList
import uk.co.pelrevan.android.errors.ErrorMessage
import uk.co.pelrevan.android.errors.ErrorMessageDetail
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.actions.Invocable
import app.web.WebRequestException
import app.web.WebResponse
import java.util.Vector
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

abstract class AsyncOperation : SyncOperation {

    /**
     * When set, sync hands the operation to this listener instead of running process directly.
     */
    private var mOnSyncListener: SyncOperation.SyncListener? = null
    private var invocable: Invocable? = null
    var communicatorMark: Communicator.CommunicatorMark? = null
        private set
    private var result: Result? = null
    /**
     * Operations registered through approveJoin; each one receives this operation's result when
     * this one completes. Vector's synchronized methods let additions and completion run on
     * different threads.
     */
    private val mJoinedAsync = Vector<SyncOperation>()
    private var useSubclassResponseCodes = false
    override fun getInvocable(): Invocable? = invocable
    override fun setInvocable(action: Invocable?) {
        invocable = action
    }
    override fun getResult(): Result? = result
    override fun setResult(result: Result?) {
        this.result = result
    }
    override fun getPriority(): Int = 0
    override fun getRequestId(): String = REQUEST_ID
    override fun isUpload(): Boolean = false

    /**
     * Chooses the middle segment of result keys. For example, if a subclass's getRequestId returns
     * "x", an error key is "ASYNC/x/error" with the flag set and "ASYNC/default/error" without it.
     */
    private val responseDomain: String
        get() = if (useSubclassResponseCodes) {
            getRequestId()
        } else AsyncOperation.REQUEST_ID

    fun setUseSubclassResponseCodes(useSubclassResponseCodes: Boolean) {
        this.useSubclassResponseCodes = useSubclassResponseCodes
    }

    override fun setOnSyncListener(listener: SyncOperation.SyncListener) {
        mOnSyncListener = listener
    }

    /**
     * A null operation is ignored. Adding the same operation twice makes it complete twice.
     */
    protected fun approveJoin(operation: SyncOperation?) {
        operation?.let { mJoinedAsync.add(it) }
    }

    override fun complete(background: BackgroundContext, result: Result?) {
        setResult(result)
        onComplete(background, this)
    }

    /**
     * Joins are only recorded through approveJoin, so this override leaves mJoinedAsync unchanged.
     */
    override fun join(operation: SyncOperation) {
        // Does nothing
    }

    override fun invoke(invoker: ActionContext, result: Result?) {
        // With no invocable attached, invoke returns silently.
        val invocable = invocable ?: return
        invocable.invoke(invoker, result)
    }

    /**
     * The background context is notified first. Then each joined operation gets this operation's
     * result through its own complete, which runs its onComplete, so chains of joins cascade.
     */
    open fun onComplete(background: BackgroundContext, mainAsync: SyncOperation) {
        background.onAsyncComplete(mainAsync)

        for (operation in mJoinedAsync) {
            operation.complete(background, getResult())
        }
    }

    /**
     * Returns a parsed ApiResponse only when the response succeeded and its body parses as a JSON
     * object. Every other path sets result and returns null, so a caller checks for null and then
     * reads getResult.
     */
    override fun parseResponse(
        background: BackgroundContext, parser: JsonParser,
        webResponse: WebResponse
    ): ApiResponse? {
        if (webResponse.body() != null) {
            val json = JsonUtils.parseObject(webResponse.body())
            if (json != null) {
                val code = webResponse.code()

                if (webResponse.isSuccessful()) {
                    return parser.parse(json)
                } else {
                    // On a failure status, a JSON "errors" object is turned by Gson, with
                    // ErrorDeserializer, into an ErrorKeysList. Without that object, a 404 gets an
                    // ErrorMessageDetail and any other code gets an ErrorMessage, both carrying
                    // the generic error string.
                    val errors = json.optJSONObject("errors")

                    val result = Result("ASYNC/$responseDomain/error")
                    if (errors != null) {
                        val builder = GsonBuilder()
                        builder.registerTypeAdapter(ErrorKeysList::class.java, ErrorDeserializer())
                        result.error = builder.create().fromJson(errors.toString(), ErrorKeysList::class.java)
                    } else if (code == 404) {
                        result.error = ErrorMessageDetail(background.getContext().getString(StringIds.genericError))
                    } else {
                        result.error = ErrorMessage(background.getContext().getString(StringIds.genericError))
                    }

                    setResult(result)
                }
            } else {
                // The body is present but is not a JSON object.
                setResult(Result(
                    "ASYNC/$responseDomain/$RESPONSE_INVALID_RESPONSE_JSON"
                ))
            }
        } else {
            setResult(Result("ASYNC/$responseDomain/$RESPONSE_INVALID_RESPONSE_JSON"))
        }

        return null
    }

    override fun processAsync(background: BackgroundContext) {
        // Takes two hops: a task posted through postToMultiple then submits process to
        // multipleExecutor. If that executor is null, process never runs.
        AppExecutors.getLazyInstance().postToMultiple {
            val multipleExecutor = AppExecutors.getLazyInstance().multipleExecutor
            multipleExecutor?.execute { process(background) }
        }
    }

    override fun processAsync(background: BackgroundContext, executor: Executor) {
        // Runs process on an executor supplied by the caller.
        executor.execute { process(background) }
    }

    abstract override fun process(background: BackgroundContext)

    override fun sendWebRequest(
        background: BackgroundContext, router: RemoteSource,
        account: Account?, user: User?
    ): WebResponse? {
        // The lock is held for the whole exchange, including the token refresh and the retry. This
        // means no two calls to this method, on any instance, send requests or refresh tokens at
        // the same time.
        synchronized(TOKEN_LOCK) {
            // A token is attached only when both account and user are present. Otherwise the
            // router is executed with whatever token it already holds.
            if (account != null && user != null) {
                var token = background.getToken(account)

                // A missing token or an empty smhwToken ends the call with tokenExpired before any
                // request is sent.
                if (token == null || TextUtils.isEmpty(token.smhwToken)) {
                    setResult(Result("ASYNC/$responseDomain/$RESPONSE_TOKEN_EXPIRED"))
                    return null
                } else {
                    router.token = token
                }
            }

            var response: WebResponse? = null

            // A WebRequestException is only printed. The response stays null, and the result is
            // then classified from the device's network state.
            try {
                response = router.execute(background.getWebClient())
            } catch (e: WebRequestException) {
                e.printStackTrace()
            }

            if (response != null) {
                val code = response.code()
                // A 401 is retried only when an account is available: the token is refreshed once
                // and the request is repeated once.
                if (code == 401 && account != null) {
                    val token = background.refreshToken(account)

                    if (token == null || TextUtils.isEmpty(token.smhwToken)) {
                        setResult(Result("ASYNC/$responseDomain/$RESPONSE_TOKEN_EXPIRED"))
                        return null
                    } else {
                        router.token = token

                        try {
                            response = router.execute(background.getWebClient())
                        } catch (e: WebRequestException) {
                            e.printStackTrace()
                            response = null
                        }

                        if (response != null) {
                            val retryCode = response.code()
                            // A second 401 is tracked as a ReportScreen event and reported as
                            // tokenExpired.
                            if (retryCode == 401) {
                                val event = ReportScreen(background)
                                background.getAnalytics().track(event)

                                setResult(Result("ASYNC/$responseDomain/$RESPONSE_TOKEN_EXPIRED"))
                                return null
                            } else if (retryCode in 500..599) {
                                val event = ProgressCaptionScreen(background)
                                event.progress = retryCode
                                background.getAnalytics().track(event)

                                setResult(Result(
                                        "ASYNC/$responseDomain/$RESPONSE_WEB_BACKEND_FAILURE"
                                ))
                                return null
                            }
                        } else {
                            // The retry threw, so a network-based result is set and the null
                            // response is returned.
                            setResult(getResultFromBackground(background))
                        }
                    }
                } else if (code in 500..599) {
                    val event = ProgressCaptionScreen(background)
                    event.progress = code
                    background.getAnalytics().track(event)

                    setResult(Result("ASYNC/$responseDomain/$RESPONSE_WEB_BACKEND_FAILURE"))
                    return null
                }
            } else {
                setResult(getResultFromBackground(background))
            }

            return response
        }
    }

    /**
     * Picks the connection failure result from the device's network settings.
     */
    private fun getResultFromBackground(background: BackgroundContext): Result {
        var result: Result
        val context = background.getContext()

        // Each setting defaults to 0 when it is absent, so an unreadable flag counts as off.
        var inputIsMobile = if (Settings.Global.getInt(
                context.contentResolver,
                "mobile_data", 0
        ) == 1) {
            true
        } else {
            false
        }

        var roaming: Int = 0
        try {
            roaming = Settings.Global.getInt(context.contentResolver, "data_roaming", 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val inputIsAirplaneMode = if (Settings.Global.getInt(
                context.contentResolver,
                "airplane_mode_on", 0
        ) == 1) {
            true
        } else {
            false
        }
        // A missing or differently typed Wi-Fi service counts as Wi-Fi disabled.
        val inputIsWifi =
                (context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.isWifiEnabled
                        ?: false

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                as? ConnectivityManager
        val networkInfo = connectivityManager?.activeNetworkInfo
        val isRoaming = networkInfo?.isRoaming ?: false

        // && binds tighter than ||, so this means airplane mode OR (no Wi-Fi AND no mobile data).
        // For example, with airplane mode off, Wi-Fi off and mobile_data 1, the check fails and
        // the roaming test runs next.
        if (inputIsAirplaneMode || !inputIsWifi && !inputIsMobile) {
            result = Result("ASYNC/$responseDomain/$RESPONSE_WEB_NO_CONNECTION")
        } else if (roaming == 1 && isRoaming) {
            result = Result("ASYNC/$responseDomain/$RESPONSE_WEB_NO_ROAMING")
        } else {
            result = Result("ASYNC/$responseDomain/$RESPONSE_WEB_CONNECTION_ERROR")
        }
        return result
    }

    override fun setCommunicatorMark(mark: Communicator.CommunicatorMark) {
        communicatorMark = mark
    }

    override fun sync(background: BackgroundContext) {
        val syncListener = mOnSyncListener
        if (syncListener != null) {
            // The listener decides when and where process runs.
            syncListener.onSync(this, background)
        } else {
            process(background)
        }
    }

    override fun toResult(): Bundle {
        val bundle = Bundle()
        // The operation itself is stored, keyed by the Result class's name.
        bundle.putParcelable(Result::class.java.name, this)
        return bundle
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match the Parcel constructor: result, communicatorMark, the flag as an
     * int, then the invocable's class (or null) followed by the invocable. The class is written so
     * the reader can use its class loader.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(getResult(), 0)
        dest.writeParcelable(communicatorMark, 0)
        dest.writeInt(if (useSubclassResponseCodes) 1 else 0)

        invocable?.let {
            dest.writeSerializable(it.javaClass)
            dest.writeParcelable(it, 0)
        } ?: dest.writeSerializable(null)
    }

    companion object {
        /**
         * The default domain used in result keys when subclass codes are off.
         */
        const val REQUEST_ID = "default"
        @JvmField
        val TOKEN_LOCK = Any()
        private val sIncrement = AtomicInteger()
        /**
         * These values form the last segment of result keys, after "ASYNC/<domain>/".
         */
        const val RESPONSE_OK = "ok"
        const val RESPONSE_QUEUED_JOB = "queuedJob"
        const val RESPONSE_PAYMENT_ALREADY_BOUGHT = "paymentAlreadyBought"
        const val RESPONSE_PAYMENT_ERROR = "paymentError"
        const val RESPONSE_PAYMENT_PENDING = "paymentPending"
        const val RESPONSE_PAYMENT_SERVICE_DISCONNECTED = "paymentServiceDisconnected"
        const val RESPONSE_PAYMENT_WRONG_PLATFORM = "paymentWrongPlatform"
        const val RESPONSE_FORBIDDEN = "forbidden"
        const val RESPONSE_INVALID_RESPONSE_JSON = "invalidResponseJson"
        const val RESPONSE_INVALID_REQUEST_JSON = "invalidRequestJson"
        const val RESPONSE_LOAD_MORE = "loadMore"
        const val RESPONSE_ERROR = "error"
        const val RESPONSE_NO_DATA = "noData"
        const val RESPONSE_NOT_FOUND = "notFound"
        const val RESPONSE_ORM_ACCESS_REJECTION = "ormAccessRejection"
        const val RESPONSE_SOCKET_EXPIRED = "socketExpired"
        const val RESPONSE_TOKEN_EXPIRED = "tokenExpired"
        const val RESPONSE_WEB_BACKEND_FAILURE = "webBackendFailure"
        const val RESPONSE_WEB_CONNECTION_ERROR = "webConnectionError"
        const val RESPONSE_WEB_ERROR = "webError"
        const val RESPONSE_WEB_NO_CONNECTION = "webNoConnection"
        const val RESPONSE_WEB_NO_ROAMING = "webNoRoaming"
        const val RESPONSE_STORED_OFFLINE = "storedOffline"
    }

    constructor() {}

    /**
     * Reads the fields in the order writeToParcel wrote them. When the stored class is null, no
     * invocable follows and invocable stays null.
     */
    constructor(parcel: Parcel) {
        result = parcel.readParcelable(Result::class.java.classLoader)
        communicatorMark = parcel.readParcelable(Communicator.CommunicatorMark::class.java.classLoader)
        useSubclassResponseCodes = parcel.readInt() == 1

        val invocableClass = parcel.readSerializable() as? Class<*>
        invocableClass?.let {
            invocable = parcel.readParcelable(it.classLoader)
        }
    }
}
