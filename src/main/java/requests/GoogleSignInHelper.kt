/*
 * Wraps Google Sign-In behind the app's request handler interfaces. The constructor builds a
 * client that asks for the email and a server auth code, and buildIntent supplies the sign-in
 * intent to launch. The returned intent comes back through onActivityResult, which tells the
 * listener whether sign-in worked. createRequest turns a successful result into a GoogleAccount,
 * and release signs the client out.
 */
package requests

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.logging.LoggerHolder
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

class GoogleSignInHelper(context: Context) : BaseRequestHandler(), ResultRequestHandler {
    private val client: GoogleSignInClient
    private var connectionCallbacks: RequestHandler.ResultListener? = null
    private val canSignIn = true

    init {
        // The second argument of requestServerAuthCode forces a code that can be exchanged for a
        // refresh token.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", true)
                .build()
        client = GoogleSignIn.getClient(context, gso)
    }

    override fun deliverPendingResult() {}

    override fun hasPendingResult(): Boolean {
        // canSignIn is a constant true, so this always reports a pending result.
        return canSignIn
    }

    override fun onActivityResult(requestCode: Int, data: Intent?) {
        // Every activity result is forwarded, marked successful only when the sign-in task succeeded;
        // nothing is delivered until a listener has been set.
        connectionCallbacks?.onResult(GoogleSignIn.getSignedInAccountFromIntent(data).isSuccessful, data)
    }

    override fun buildIntent(): Intent {
        return client.signInIntent
    }

    override fun onDestroy() {}
    override fun saveState(outState: Bundle) {}
    override fun restoreState(bundle: Bundle?) {}
    override fun setResultListener(connectionCallbacks: RequestHandler.ResultListener) {
        this.connectionCallbacks = connectionCallbacks
    }

    override fun release() {
        client.signOut()
    }

    override fun createRequest(data: Intent?): RequestHandler.PendingRequest? {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        if (task.isSuccessful) {
            // getResult rethrows a failure as ApiException, which is logged with its status code,
            // and null is returned as for an unsuccessful task.
            try {
                val account = task.getResult(ApiException::class.java)
                return GoogleAccount(account!!)
            } catch (e: ApiException) {
                LoggerHolder.logger.log(GoogleSignInHelper::class.java.name, "Extraction of Google Sign In Account from completed auth task resulted in exception with code - %d", e.statusCode)
            }
        }
        return null
    }

    inner class GoogleAccount(private val inner: GoogleSignInAccount) : RequestHandler.PendingRequest {
        /**
         * Hands out the server auth code, which is null unless one was requested and granted.
         */
        override fun getPermission(): String? {
            return inner.serverAuthCode
        }

        override fun isRequired(): Boolean {
            // Required only while the signed-in account has not expired.
            return !inner.isExpired
        }

    }
}
