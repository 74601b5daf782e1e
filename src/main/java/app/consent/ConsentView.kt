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
}
