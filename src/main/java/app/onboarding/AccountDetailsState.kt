/*
 * Holds the account-details form values (names, email, password and their confirmations, consent,
 * invite validation and brand colour) for a screen across recreation. Each text setter and the
 * consent setter store the value and then notify the optional listener, so the listener sees every
 * edit made through the properties. saveState writes the fields into a Bundle under fixed keys,
 * and restoreState reads the same keys back while the listener is detached. The view contract, set
 * separately, receives only action enable changes, which are the inverse of the disabled flag.
 */
package app.onboarding

import android.os.Bundle
import app.onboarding.contracts.AccountDetailsContract
import app.onboarding.contracts.AccountDetailsContract.AccountDetailsChangeListener
import app.onboarding.contracts.AccountDetailsView
import app.state.BaseStatefulPresenter
import uk.co.pelrevan.android.models.InviteCodeValidation

class AccountDetailsState : BaseStatefulPresenter(), AccountDetailsContract {
    /**
     * Unlike the form strings, this has no notifying setter, so changing it never reaches the
     * listener.
     */
    var inviteCodeValidation: InviteCodeValidation? = null
    override var firstName: String? = null
        set(firstName) {
            field = firstName
            // The listener fires after the field is stored, so it reads the new value; with no
            // listener the write is silent.
            listener?.onChanged()
        }
    override var lastName: String? = null
        set(lastName) {
            field = lastName
            listener?.onChanged()
        }
    override var email: String? = null
        set(email) {
            field = email
            listener?.onChanged()
        }
    override var emailConfirmation: String? = null
        set(emailConfirmation) {
            field = emailConfirmation
            listener?.onChanged()
        }
    override var password: String? = null
        set(password) {
            field = password
            listener?.onChanged()
        }
    override var passwordConfirmation: String? = null
        set(passwordConfirmation) {
            field = passwordConfirmation
            listener?.onChanged()
        }
    override var refreshing = false
    override var consentGranted = false
        set(consentGranted) {
            field = consentGranted
            // Consent has its own callback carrying the new flag, separate from the onChanged used
            // by the text fields.
            listener?.onConsentChanged(consentGranted)
        }
    override var onlyConsent = false
    override var listener: AccountDetailsChangeListener? = null
    var schoolBrandColor = 0
        private set
    override val dataAccessId = 0L

    private var viewContract: AccountDetailsView? = null

    override fun setViewContract(viewContract: AccountDetailsView) {
        this.viewContract = viewContract
    }

    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            // Restored values are written without notifying the listener
            val listener = this.listener
            this.listener = null
            // Keys mirror saveState exactly; a missing key yields null for the strings and the
            // parcelable, false for the booleans and 0 for the colour.
            inviteCodeValidation = bundle.getParcelable(InviteCodeValidation::class.java.name)
            firstName = bundle.getString("firstName")
            lastName = bundle.getString("lastName")
            email = bundle.getString("email")
            emailConfirmation = bundle.getString("emailConfirmation")
            password = bundle.getString("password")
            passwordConfirmation = bundle.getString("passwordConfirmation")
            consentGranted = bundle.getBoolean("consentGranted")
            onlyConsent = bundle.getBoolean("onlyConsent")
            schoolBrandColor = bundle.getInt("schoolBrandColor")
            // Puts back whichever listener was attached before, null included, so restoring
            // neither adds nor drops one.
            this.listener = listener
        }
    }

    override fun saveState(outState: Bundle) {
        outState.putParcelable(InviteCodeValidation::class.java.name, inviteCodeValidation)
        outState.putString("firstName", firstName)
        outState.putString("lastName", lastName)
        outState.putString("email", email)
        outState.putString("emailConfirmation", emailConfirmation)
        outState.putString("password", password)
        outState.putString("passwordConfirmation", passwordConfirmation)
        outState.putBoolean("consentGranted", consentGranted)
        outState.putBoolean("onlyConsent", onlyConsent)
        outState.putInt("schoolBrandColor", schoolBrandColor)
    }

    override fun onActionStateChanged(id: Int, disabled: Boolean) {
        // The view takes an enabled flag, so disabled=true becomes enabled=false.
        viewContract?.setActionEnabled(id, !disabled)
    }

    /**
     * Kept as the school brand colour that the state saves and restores.
     */
    override fun setBrandColor(color: Int, disabled: Boolean) {
        // The disabled flag is ignored and the view is not touched; the colour is only kept for
        // saveState.
        schoolBrandColor = color
    }
}
