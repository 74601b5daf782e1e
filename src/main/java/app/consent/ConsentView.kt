package app.consent

import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * What the user clarification (consent) step asks of its presenter: fill the account form from the
 * signed-in user, open the policy links, validate each field, take the consent and submit.
 * ParentalConsentPresenter implements it; the sign-in host reaches it through FetcherHost.
 */
interface ConsentView {

    fun bindUserDetails(user: User?, userPrivateInfo: UserPrivateInfo?, isParent: Boolean)

    fun openPrivacyPolicy()

    fun openTermsAndConditions()

    fun openAcceptableUsePolicy()

    fun refreshIfVisible()

    fun setLoading(loading: Boolean)

    fun validateForename()

    fun validateSurname()

    fun validateEmail()

    fun validatePasswordStrength()

    fun validatePasswordConfirmation()

    fun validateEmailConfirmation()

    fun setConsentChecked(checked: Boolean)

    fun setEnabled(value: Boolean)

    fun completeSetup()

    fun submitForm()

    // The names the form's listeners call, field by field in the form's order (first name, last
    // name, email, email confirmation, password, password confirmation), the policy links' and the
    // submit button's.
    fun validatePhone() = validateForename()
    fun update() = validateSurname()
    fun validateAddress() = validateEmail()
    fun validate() = validateEmailConfirmation()
    fun validateName() = validatePasswordStrength()
    fun clear() = validatePasswordConfirmation()
    fun goBack() = openPrivacyPolicy()
    fun fetchMore() = openTermsAndConditions()
    fun submit() = openAcceptableUsePolicy()
    fun navigate() = submitForm()

    /** The step is sent again while it shows (refreshIfVisible). */
    fun refresh() = submitForm()
}
