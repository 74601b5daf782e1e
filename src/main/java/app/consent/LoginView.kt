package app.consent

import android.content.Intent

/**
 * What the third-party sign-in screen asks of its loader: start the Microsoft, system (Google) or
 * SAML sign-in, take the sign-in's result, and show its progress, consent, unsupported-account and
 * finished states. LoginPresenter implements it.
 */
interface LoginView {

    fun setSpinnerVisible(visible: Boolean)

    fun showResult()

    fun launchMicrosoftLogin()

    fun launchSystemLogin()

    fun launchSamlLogin()

    fun handleLoginResult(data: Intent)

    fun showUnsupportedAccountDialog()

    fun setSignInProgressVisible(visible: Boolean)

    fun clearSessionAndFinish()

    fun showConsentDialog(onlyConsent: Boolean)

    fun setRefreshVisible(visible: Boolean)
}
