package app.onboarding.contracts

import app.state.SessionState

/**
 * State of the parent account details step of sign-up with a code: the names, email and password
 * typed (each with its confirmation) and the consent, with a listener told of every change.
 */
interface AccountDetailsContract : SessionState {
    var firstName: String?
    var lastName: String?
    var email: String?
    var emailConfirmation: String?
    var password: String?
    var passwordConfirmation: String?
    var refreshing: Boolean
    var consentGranted: Boolean
    var onlyConsent: Boolean
    var listener: AccountDetailsChangeListener?

    fun setViewContract(viewContract: AccountDetailsView)

    fun onActionStateChanged(id: Int, disabled: Boolean)

    /**
     * The school's brand colour for the step (0 when the school has none).
     */
    fun setBrandColor(color: Int, disabled: Boolean)

    /**
     * Told when a text field changes, and when consent is given or taken back.
     */
    interface AccountDetailsChangeListener {
        fun onChanged()

        fun onConsentChanged(consentGranted: Boolean)
    }
}
