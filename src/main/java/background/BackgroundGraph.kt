package background

import android.TokenSource
import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.analytics3.ErrorHandler
import app.component.BackgroundContext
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
import app.widget.OfflineStore
import com.google.gson.GsonBuilder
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
        val json = accountManager.peekAuthToken(account, ACCOUNT_TYPE) ?: return null

        val builder = GsonBuilder()
        builder.registerTypeAdapter(Token::class.java, TokenAdapter())

        return builder.create().fromJson(json, Token::class.java)
    }

    override fun fetchAuthToken(account: Account): Token? = getAuthToken(account)

    override fun scheduleTask(request: SyncOperation) = client.submit(request)

    override fun scheduleTaskWithDelay(request: SyncOperation, delaySeconds: Int) =
        client.submitWithCode(request, delaySeconds)

    override fun getSchoolPrivateInfo(schoolId: Long): SchoolPrivateInfo? =
        client.getSessionData().getSchoolPrivateInfo(schoolId)

    override fun getApiService(): TokenSource = client.getTokenSource()

    override fun getAnalytics(): ErrorHandler = client.getAnalytics()

    override fun getChildren(): List<*>? = client.getSessionData().getChildren()

    override fun getProfile(): Profile? = client.getSessionData().getProfile()

    override fun getSelectedChild(): User? = client.getSessionData().getSelectedChild()

    override fun getUser(): User? = client.getSessionData().getUser()

    override fun getUserPrivateInfo(): UserPrivateInfo? = client.getSessionData().getUserPrivateInfo()

    override fun tryAddAccount(account: Account, password: String?, properties: Bundle?): Boolean =
        accountManager.addAccountExplicitly(account, password, properties)

    override fun setAuthToken(account: Account, authToken: String?) =
        accountManager.setAuthToken(account, ACCOUNT_TYPE, authToken)

    override fun setUserData(account: Account, key: String, value: String?) =
        accountManager.setUserData(account, key, value)

    override fun getGroupById(groupId: Long): UserPrefsAccess = UserPrefs.forUserDefault(groupId)

    override fun getGroupByIdAndName(groupId: Long, key: String): UserPrefsAccess = UserPrefs.forUser(groupId, key)

    override fun getTokenData(): TokenData? = client.getTokenProvider().getTokenData()

    override fun hasAccount(account: Account): Boolean =
        accountManager.getAccountsByType(ACCOUNT_TYPE).contains(account)

    override fun getSessionStore(): PreferenceStore = AppPrefs.requireInstance

    override fun getImageCache(): OfflineStore = client.getOfflineStore()

    override fun getPreferences(): PreferenceStore = AppPrefs.requireInstance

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

    companion object {
        /**
         * The account type the authenticator declares (res/xml/authenticator.xml).
         */
        const val ACCOUNT_TYPE = "showmyhomework.co.uk"
    }
}
