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

    // The names the consent presenter and the form's listeners use: first name, last name, the
    // consent box.
    val forename: String? get() = firstName
    val surname: String? get() = lastName
    fun setFlag(checked: Boolean) { consentGranted = checked }
    val isConsentChecked: Boolean get() = consentGranted

    /** Only consent is asked (the parent's details are already confirmed). */
    val isParentalConsentRequired: Boolean get() = onlyConsent
    fun setParentConsent(value: Boolean) { onlyConsent = value }

    /** The step's request is running. */
    val isRefreshEnabled: Boolean get() = refreshing
    fun setLoading(value: Boolean) { refreshing = value }

    /**
     * Told when a text field changes, and when consent is given or taken back.
     */
    interface AccountDetailsChangeListener {
        fun onChanged()

        fun onConsentChanged(consentGranted: Boolean)
    }
}
