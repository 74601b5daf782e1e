/*
 * Hosts the account authenticator. onCreate builds an AccountAuthenticator, and onBind returns its
 * binder so that callers binding to this service reach it.
 */
package uk.co.pelrevan.android.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import account.auth.AccountAuthenticator
import account.auth.AccountAuthenticatorContract

class DefaultSmhwAuthenticatorService : Service() {
    private var authenticator: AccountAuthenticatorContract? = null

    override fun onBind(intent: Intent): IBinder? {
        return authenticator?.iBinder
    }

    override fun onCreate() {
        super.onCreate()

        authenticator = AccountAuthenticator(this)
    }
}
