package app.auth.contracts

import uk.co.pelrevan.android.models.InviteCodeValidation

/**
 * The parent-confirm (terms) step's view as its presenter sees it: the invite message and the
 * agreement box drawn for the validated code, the legal pages, and the move on to the parent-create
 * step once the parent agrees.
 */
interface TermsFragmentView {

    fun inflateLayout()

    fun bindValidation(validation: InviteCodeValidation?, isAgreed: Boolean, buttonColor: Int, flag: Boolean)

    fun openPrivacyPolicy()

    fun openTerms()

    fun openAcceptableUse()

    /** Hands the sign-in screen the request that opens the parent-create step. */
    fun openRequestInvite()

    fun showAgreementError()

    fun showMessage(message: String)

    fun setEnabledState(enabled: Boolean)

    fun onAgreeToggled(isAgreed: Boolean)

    fun onDeclined()

    fun onSaved()

    fun onHidden()

    fun onRetry()
}
