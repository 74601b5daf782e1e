package uk.co.pelrevan.android.services

import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.priritec.auth.ui.DefaultSignInActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Not signed in, the main screen asks the account manager to add an account of the app's type; the
 * system binds the authenticator service that the manifest declares for it, and its addAccount
 * answers with the sign-in screen to open.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultSmhwAuthenticatorServiceTest {

    @Test
    fun addingAnAccountOpensTheSignInScreen() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val bind = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(context.packageName)
        val declared = context.packageManager.queryIntentServices(bind, 0).single().serviceInfo.name
        assertEquals(DefaultSmhwAuthenticatorService::class.java.name, declared)

        // The account manager's own permission, which the authenticator checks of its caller.
        shadowOf(context).grantPermissions("android.permission.ACCOUNT_MANAGER")
        val binder = Robolectric.buildService(DefaultSmhwAuthenticatorService::class.java, bind).create().get().onBind(bind)
        var answer: Bundle? = null
        val response = object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(value: Bundle) { answer = value }
            override fun onRequestContinued() {}
            override fun onError(errorCode: Int, errorMessage: String?) {}
        }
        IAccountAuthenticator.Stub.asInterface(binder).addAccount(response, "showmyhomework.co.uk", null, null, Bundle())

        @Suppress("DEPRECATION")
        val signIn = answer!!.getParcelable<Intent>(AccountManager.KEY_INTENT)!!
        assertEquals(DefaultSignInActivity::class.java.name, context.packageManager.resolveActivity(signIn, 0)!!.activityInfo.name)
    }
}
