/*
 * Implements the background services over a BackgroundClient. Session lookups, work queues and the
 * web client go straight to the client. Accounts and tokens go through the platform
 * AccountManager, with each token kept as JSON in the auth token slot named by ACCOUNT_TYPE.
 * refreshToken reads that slot, sends RefreshTokenRequest through the client's web interactor and
 * writes the new token back, so a later getAuthToken returns it. Files, preferences and resources
 * come from the client's context, and every call builds its helpers fresh.
 */
package background

import app.events.ResultListener
import app.logging.LoggerHolder
import android.TokenSource
import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.database.DataSetObservable
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.analytics3.ErrorHandler
import app.component.BackgroundContext
import app.component.Connectivity
import app.component.UserCache
import app.json.adapters.TokenAdapter
import app.prefs.AppPrefs
import app.prefs.PreferenceStore
import app.prefs.UserPrefs
import app.prefs.UserPrefsAccess
import app.resolve.JsonFileStore
import app.resolve.Resolver
import app.storage.AttachmentStorage
import app.storage.FileAttachmentStorage
import app.web.WebInteractor
import app.web.request.RefreshTokenRequest
import app.widget.OfflineStore
import com.google.gson.GsonBuilder
import files.FileStorage
import java.io.File
import java.io.IOException
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.db.AppDatabase
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.Token
import uk.co.pelrevan.android.models.TokenData
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * The [BackgroundContext] over a [BackgroundClient]: session lookups come from the client's
 * session data, accounts and tokens from the platform AccountManager, work goes to the client.
 */
class BackgroundGraph(private val client: BackgroundClient) : BackgroundContext {

    /**
     * Looked up again on every access from the client's context rather than held, so each
     * AccountManager call below works against whatever context the client returns at that moment.
     */
    private val accountManager: AccountManager get() = AccountManager.get(client.getContext())

    override fun getContext(): Context = client.getContext()

    /**
     * The API host: the setting pelrevan.api.server (host:port of the server on this machine).
     */
    override fun getServer(): Server = Server(
        System.getProperty("pelrevan.api.server", "localhost:8443"),
        System.getProperty("pelrevan.api.client_id", ""),
        System.getProperty("pelrevan.api.client_secret", "")
    )

    override fun getSchool(): School? = client.getSessionData().getSchool()

    override fun getAccount(): Account? = client.getAccountProvider().getAccount()

    override fun getDataStore(): WebInteractor = client.getWebInteractor()

    override fun getProfileById(selectedId: Long): Profile? = client.getSessionData().getProfileById(selectedId)

    override fun getSchoolById(schoolId: Long): School? = client.getSessionData().getSchoolById(schoolId)

    override fun getDatabase(schoolId: Long): AppDatabase = client.openDatabase(schoolId)

    /**
     * The token is kept as JSON in the account's auth token slot.
     */
    override fun getAuthToken(account: Account): Token? {
        // peekAuthToken only reads what is already stored and never asks the authenticator, so an
        // account with an empty slot yields null here.
        val json = accountManager.peekAuthToken(account, ACCOUNT_TYPE) ?: return null

        // A new Gson is built on each read with TokenAdapter registered, so the Token is parsed
        // the way that adapter reads it; JSON Gson cannot parse throws rather than returning null.
        val builder = GsonBuilder()
        builder.registerTypeAdapter(Token::class.java, TokenAdapter())

        return builder.create().fromJson(json, Token::class.java)
    }

    /**
     * Reads the stored token as it is; nothing is refreshed here, even when it has expired.
     */
    override fun fetchAuthToken(account: Account): Token? = getAuthToken(account)

    override fun scheduleTask(request: SyncOperation) = client.submit(request)

    /**
     * The delay travels as the client's int code, so scheduleTaskWithDelay(op, 30) becomes
     * submitWithCode(op, 30).
     */
    override fun scheduleTaskWithDelay(request: SyncOperation, delaySeconds: Int) =
        client.submitWithCode(request, delaySeconds)

    override fun getSchoolPrivateInfo(schoolId: Long): SchoolPrivateInfo? =
        client.getSessionData().getSchoolPrivateInfo(schoolId)

    override fun getApiService(): TokenSource = client.getTokenSource()

    override fun getAnalytics(): ErrorHandler = client.getAnalytics()

    /**
     * Each selection is only logged by the feature's class name; nothing is navigated or stored.
     */
    override fun getFeatureSelectionHandler(): ResultListener = ResultListener { feature ->
        LoggerHolder.instance.log("BackgroundGraph", "Feature selected: ${feature.javaClass.simpleName}")
    }

    override fun getChildren(): List<*>? = client.getSessionData().getChildren()

    override fun getProfile(): Profile? = client.getSessionData().getProfile()

    override fun getSelectedChild(): User? = client.getSessionData().getSelectedChild()

    override fun getUser(): User? = client.getSessionData().getUser()

    override fun getUserPrivateInfo(): UserPrivateInfo? = client.getSessionData().getUserPrivateInfo()

    /**
     * addAccountExplicitly returns false when the account already exists or cannot be added;
     * addAccount below makes the same call.
     */
    override fun tryAddAccount(account: Account, password: String?, properties: Bundle?): Boolean =
        accountManager.addAccountExplicitly(account, password, properties)

    /**
     * Writes into the same ACCOUNT_TYPE slot that getAuthToken reads, so the string given should
     * be the token's JSON.
     */
    override fun setAuthToken(account: Account, authToken: String?) =
        accountManager.setAuthToken(account, ACCOUNT_TYPE, authToken)

    override fun setUserData(account: Account, key: String, value: String?) =
        accountManager.setUserData(account, key, value)

    override fun getGroupById(groupId: Long): UserPrefsAccess = UserPrefs.forUserDefault(groupId)

    override fun getGroupByIdAndName(groupId: Long, key: String): UserPrefsAccess = UserPrefs.forUser(groupId, key)

    override fun getTokenData(): TokenData? = client.getTokenProvider().getTokenData()

    /**
     * Only accounts of ACCOUNT_TYPE are searched, and an Account matches on both its name and its
     * type.
     */
    override fun hasAccount(account: Account): Boolean =
        accountManager.getAccountsByType(ACCOUNT_TYPE).contains(account)

    /**
     * getSessionStore and getPreferences both return this one AppPrefs instance.
     */
    override fun getSessionStore(): PreferenceStore = AppPrefs.requireInstance

    override fun getImageCache(): OfflineStore = client.getOfflineStore()

    override fun getPreferences(): PreferenceStore = AppPrefs.requireInstance

    /**
     * A new storage object over the context is built on every call.
     */
    override fun getSyncScheduler(): AttachmentStorage = FileAttachmentStorage(getContext())

    /**
     * Each id has its own JSON file store.
     */
    override fun getReportById(notificationId: Long): Resolver = JsonFileStore.getInstance(notificationId)

    override fun getQuantityString(resId: Int, quantity: Int, vararg params: Any?): String =
        getContext().resources.getQuantityString(resId, quantity, *params)

    override fun getColorStateList(resId: Int): ColorStateList? = ContextCompat.getColorStateList(getContext(), resId)

    override fun getDimension(resId: Int): Float = getContext().resources.getDimension(resId)

    override fun getColor(resId: Int): Int = ContextCompat.getColor(getContext(), resId)

    override fun getSharedPreferences(name: String, mode: Int): SharedPreferences? =
        getContext().getSharedPreferences(name, mode)

    override fun getToken(account: Account): Token? = getAuthToken(account)

    /**
     * Trades the stored token's refresh token for a new token and stores that in the account's
     * auth token slot; null when the server refuses.
     */
    override fun refreshToken(account: Account): Token? {
        // No stored token gives null at once, with no request sent.
        val expired = getAuthToken(account) ?: return null
        // RefreshTokenRequest itself returns null when the token has no refresh token, so this
        // also stops without a request.
        val response = RefreshTokenRequest(getServer(), expired).createRequest(getWebClient()) ?: return null
        // Only a 200 with a body goes on; a 401, a 500 or even a 201 returns null and leaves the
        // old token in the slot.
        if (response.code() != 200 || response.body() == null) return null

        val builder = GsonBuilder()
        builder.registerTypeAdapter(Token::class.java, TokenAdapter())
        // Gson returns null for an empty body, which ends the refresh without touching the stored
        // token.
        val token = builder.create().fromJson(response.body(), Token::class.java) ?: return null

        // Storing the new token's JSON means later getAuthToken, getToken and fetchAuthToken calls
        // return it.
        accountManager.setAuthToken(account, ACCOUNT_TYPE, token.toJson())
        return token
    }

    /**
     * The same web interactor that getDataStore returns.
     */
    override fun getWebClient(): WebInteractor = client.getWebInteractor()

    /**
     * A screen's operation runs with that screen's TaskDispatcher (MainApplication.submit), which
     * tells the graph and then its screen; the graph itself keeps nothing per operation.
     */
    override fun onAsyncComplete(operation: SyncOperation) {}

    /**
     * The files of each kind lie in a folder of that name in the app's files directory.
     */
    override fun fileStorage(): FileStorage = object : FileStorage {
        // A missing folder is not created; the factory is simply null for that type.
        override fun factory(type: String): FileStorage.CameraFileFactory? {
            val dir = File(getContext().filesDir, type)
            if (!dir.isDirectory) return null
            return object : FileStorage.CameraFileFactory {
                override fun clear(name: String?, all: Boolean, callback: FileStorage.CameraFileFactory.SaveCallback?) {
                    // With all set, every entry of the folder is taken, and a folder that cannot
                    // be listed counts as empty. Otherwise only the named file is taken, if it
                    // exists; a null name takes nothing.
                    val files = if (all) dir.listFiles().orEmpty().toList()
                        else listOfNotNull(name?.let { File(dir, it) }?.takeIf { it.exists() })
                    for (file in files) {
                        // The first failed delete throws and stops the loop. Files already removed
                        // stay removed and were already reported, and later files are left.
                        if (!file.delete()) throw IOException("Could not delete $file")
                        // The callback is told of each file once it has been deleted.
                        callback?.onFileSaved(file)
                    }
                }
            }
        }

        // Null when the file is not there; the folder is not checked on its own.
        override fun getFile(type: String, name: String): File? =
            File(File(getContext().filesDir, type), name).takeIf { it.exists() }
    }

    /**
     * One private preferences file per user, for example user 42 reads the file named by User's
     * class name followed by _prefs_42.
     */
    override fun userPreferences(userId: Long): SharedPreferences =
        getContext().getSharedPreferences(User::class.java.name + "_prefs_" + userId, Context.MODE_PRIVATE)

    override fun addAccount(account: Account, password: String?, userData: Bundle?): Boolean =
        accountManager.addAccountExplicitly(account, password, userData)

    override fun removeAccount(account: Account) {
        // The Boolean that removeAccountExplicitly returns is dropped, so callers cannot tell
        // whether the account was removed.
        accountManager.removeAccountExplicitly(account)
    }

    override fun setAccountPassword(account: Account, password: String?) =
        accountManager.setPassword(account, password)

    /**
     * Unlike the two-argument setAuthToken, the caller picks the token type, and only the
     * ACCOUNT_TYPE slot is read back by getAuthToken.
     */
    override fun setAuthToken(account: Account, authTokenType: String, authToken: String?) =
        accountManager.setAuthToken(account, authTokenType, authToken)

    override fun accountObserver(): DataSetObservable = accountObservable

    /**
     * A new Connectivity is built on each call, and likewise a new UserCache for each userCache
     * call.
     */
    override fun connectivity(): Connectivity = Connectivity(getContext())

    override fun userCache(userId: Long): UserCache = UserCache(getContext(), userId)

    companion object {
        // Held in the companion, so every BackgroundGraph in the process hands out this one
        // observable.
        private val accountObservable = DataSetObservable()

        /**
         * The account type the authenticator declares (res/xml/authenticator.xml).
         */
        const val ACCOUNT_TYPE = "showmyhomework.co.uk"
    }
}
