/*
 * Logs the user out. It first unregisters the device's push token with the server. Then, holding
 * the shared token lock, it removes the account, clears stored user data, the session store and
 * the content attachments, and logs the user out of Intercom. The result is ok whether or not the
 * server call succeeded. LogOutFileCallback turns a saved file into a content URI and hands it to
 * RequestManager.
 */
package uk.co.pelrevan.android.async

import android.accounts.Account
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.FileProvider
import app.download2.RequestManager
import app.format.IntercomHelper
import app.web.request.PushDeregistrationRequest
import files.FileStorage
import app.component.BackgroundContext
import uk.co.pelrevan.android.db.entities.PremiumPackage
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.NotificationPreference
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.UserPrivateInfo
import uk.co.pelrevan.android.models.UserSettings
import java.io.File
import java.io.IOException
import java.util.UUID

class LogOutRequest : AsyncOperation {

    private val user: User?
    private val account: Account?
    private val server: Server?
    private val backgroundMode: Boolean

    private var result: Result? = null

    override fun getRequestId(): String = REQUEST_ID

    override fun getResult(): Result? {
        return result
    }

    override fun setResult(result: Result?) {
        this.result = result
    }

    constructor(user: User?, account: Account?, server: Server?, backgroundMode: Boolean) {
        this.user = user
        this.account = account
        this.server = server
        this.backgroundMode = backgroundMode
    }

    private constructor(`in`: Parcel) : super(`in`) {
        this.user = `in`.readParcelable<Parcelable>(User::class.java.classLoader) as User?
        this.account = `in`.readParcelable<Parcelable>(Account::class.java.classLoader) as Account?
        this.server = `in`.readParcelable<Parcelable>(Server::class.java.classLoader) as Server?
        this.backgroundMode = `in`.readInt() == 1
        this.result = `in`.readParcelable<Parcelable>(Result::class.java.classLoader) as Result?
    }

    /**
     * Wraps a saved file in a FileProvider content URI under the given authority and passes it to
     * RequestManager's shared instance.
     */
    class LogOutFileCallback(private val background: BackgroundContext) : FileStorage.CameraFileFactory.SaveCallback {

        override fun onFileSaved(file: File) {
            val prefs = RequestManager.instance
            prefs.onResult(FileProvider.getUriForFile(background.context, "uk.co.pelrevan.android.fileprovider", file))
        }
    }

    override fun process(background: BackgroundContext) {
        val current = background.apiService.token
        // Deregistration runs only with a current token and a server. Its response is ignored, and
        // it happens before the block below removes the account.
        if (current != null && server != null) {
            // Unsubscribe from push notifications
            sendWebRequest(
                background,
                PushDeregistrationRequest(server, backgroundMode, current),
                account,
                user
            )
        }

        // Synchronising on AsyncOperation.TOKEN_LOCK keeps this clearing from interleaving with
        // other code that holds the same lock.
        synchronized(AsyncOperation.TOKEN_LOCK) {
            // account!! throws when the request was built without an account, so logging out needs
            // one.
            background.removeAccount(account!!)
            val prefs = background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
            // Removes the listed keys one at a time; any other entries in this preferences file
            // survive the logout.
            val edit = prefs!!.edit()
            edit.remove(User::class.java.name)
            edit.remove(UserPrivateInfo::class.java.name)
            edit.remove(PremiumPackage::class.java.name)
            edit.remove(UserSettings::class.java.name)
            edit.remove(NotificationPreference::class.java.name)
            edit.remove(UUID::class.java.name)
            edit.remove("children")
            edit.remove("child")
            edit.remove("app.smhw.notificationsSubscribedAtMillis")
            edit.apply()
            background.sessionStore.applyEdit { clear() }

            try {
                val attachments =
                    background.fileStorage().factory("content")
                // A null factory skips the clearing; an IOException is printed and the logout
                // carries on.
                attachments?.clear(null, true, LogOutFileCallback(background))
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // Logout user from Intercom
            IntercomHelper().logoutUser(background.context)
        }

        // Reached on every path that does not throw, so a failed or skipped deregistration still
        // reports ok.
        result = Result("ASYNC/logOut/ok")
        background.onAsyncComplete(this)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(this.user, 0)
        dest.writeParcelable(this.account, 0)
        dest.writeParcelable(this.server, 0)
        dest.writeInt(if (this.backgroundMode) 1 else 0)
        dest.writeParcelable(this.result, 0)
    }


    companion object {

        const val REQUEST_ID = "logOut"
        const val CONTROLLER_NAME = "api/v1"
        const val ACTION_NAME = "devices"

        @JvmField
        val CREATOR: Parcelable.Creator<LogOutRequest> = object : Parcelable.Creator<LogOutRequest> {
            override fun createFromParcel(source: Parcel): LogOutRequest {
                return LogOutRequest(source)
            }

            override fun newArray(size: Int): Array<LogOutRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
