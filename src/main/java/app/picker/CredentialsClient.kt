/*
 * Wraps the Play services Credentials API behind AuthHelper to read a saved login and password,
 * save new ones, delete them and turn off automatic sign-in. Reads and saves complete
 * asynchronously, and their outcome reaches the caller through the AccountCallback or
 * SignInCallback on task completion. When Play services returns a resolvable error and the context
 * is an Activity, a resolution screen is started for a result. The Activity must then pass the
 * returned Intent to handleResolutionResult, which finishes a read by handing the chosen
 * credential to the callback.
 */
package app.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import app.logging.LoggerFactory
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.common.api.ResolvableApiException
import credentials.AccountInfo
import credentials.AuthHelper

public class CredentialsClient(private val context: Context) : AuthHelper {

    /**
     * One Play services client, made from the constructor's context, serves every call; that same
     * context must be an Activity for resolutions to start.
     */
    private val client: com.google.android.gms.auth.api.credentials.CredentialsClient = Credentials.getClient(context)

    /**
     * Stops Play services from signing the user in automatically until they sign in explicitly
     * again.
     */
    public fun dismiss() {
        client.disableAutoSignIn()
    }

    public override fun requestCredentials(callback: AuthHelper.AccountCallback?) {
        // Only password logins are requested; no identity-provider account types are set.
        val request = CredentialRequest.Builder()
            .setSupportsPasswordLogin(true)
            .build()
        client.request(request).addOnCompleteListener { task ->
            val item: ItemDetails?
            if (task.isSuccessful) {
                val credential: Credential? = task.result.credential
                item = ItemDetails()
                item.setTitle(credential?.accountType)
                item.setNote(credential?.id)
                item.setCategory(credential?.password)
            } else {
                item = null
                val exception = task.exception
                if (exception is ResolvableApiException) {
                    // A resolvable failure starts the resolution screen, and the callback below
                    // still receives null. A picked account arrives later through
                    // handleResolutionResult.
                    resolveRead(exception)
                }
            }
            if (callback != null) callback.onAccountLoaded(if (item != null) AccountInfo(item.note, item.category) else null)
        }
    }

    public override fun saveCredentials(login: String, password: String, listener: AuthHelper.SignInCallback?) {
        val credential = Credential.Builder(login)
            .setPassword(password)
            .build()
        client.save(credential).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // successful
                if (listener != null) listener.onSuccess()
            } else {
                // failed
                val exception = task.exception
                // A resolvable save failure starts its prompt without calling the listener; any
                // other failure calls onFailure.
                if (exception is ResolvableApiException) {
                    resolveSave(exception)
                } else if (listener != null) {
                    listener.onFailure()
                }
            }
        }
    }

    public override fun removeCredential(identifier: String) {
        val credential = Credential.Builder(identifier).build()
        client.delete(credential)
    }

    /**
     * Nothing is delivered unless the result is RESULT_OK and the Intent carries a Credential
     * under this extra key.
     */
    public override fun handleResolutionResult(resultCode: Int, data: Intent, callback: AuthHelper.AccountCallback?) {
        val credential: Credential? = data.getParcelableExtra(
                "com.google.android.gms.credentials.Credential")
        if (resultCode == Activity.RESULT_OK && credential != null) {
            val item = ItemDetails()
            item.setTitle(credential.accountType)
            item.setNote(credential.id)
            item.setCategory(credential.password)
            if (callback != null) {
                callback.onAccountLoaded(AccountInfo(item.note, item.category))
            }
        }
    }

    /**
     * Returns true only when the resolution was started. With a non-Activity context nothing
     * happens and false is returned, and a SendIntentException is logged rather than rethrown.
     */
    private fun resolveRead(exception: ResolvableApiException): Boolean {
        var result = false
        if (context is Activity) {
            try {
                exception.startResolutionForResult(context, 1005)
                result = true
            } catch (e: IntentSender.SendIntentException) {
                LoggerFactory.getLogger().log(CredentialsClient::class.java.name,
                        "Send intent exception - " + e.localizedMessage)
            }
        }
        return result
    }

    private fun resolveSave(exception: ResolvableApiException): Boolean {
        var result = false
        if (context is Activity) {
            try {
                exception.startResolutionForResult(context, 1006)
                result = true
            } catch (e: IntentSender.SendIntentException) {
                LoggerFactory.getLogger().log(CredentialsClient::class.java.name,
                        "Send intent exception - " + e.localizedMessage)
            }
        }
        return result
    }
}
