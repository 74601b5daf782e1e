/*
 * Holds the registration form (title, names, email, password and their confirmations) plus invite
 * validation and brand colour across screen recreation. Every text setter stores the value and
 * then calls the listener's onChanged. saveState writes fields to a Bundle, and restoreState reads
 * them back with the listener detached. The view contract receives only action enable states.
 */
package app.onboarding

import android.os.Bundle
import app.onboarding.contracts.RegistrationContract
import app.onboarding.contracts.RegistrationContract.RegistrationChangeListener
import app.onboarding.contracts.RegistrationView
import app.state.BaseStatefulPresenter
import uk.co.pelrevan.android.models.InviteCodeValidation

class RegistrationState : BaseStatefulPresenter(), RegistrationContract {
    override var inviteCodeValidation: InviteCodeValidation? = null
    override var title: String? = null
        set(title) {
            field = title
            // Notifies after storing, so the listener reads the new title.
            listener?.onChanged()
        }
    override var firstName: String? = null
        set(firstName) {
            field = firstName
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
    override var listener: RegistrationChangeListener? = null
    override var refreshing = false
    var schoolBrandColor = 0
        private set
    override val dataAccessId = 0L
    private var viewContract: RegistrationView? = null

    override fun setViewContract(viewContract: RegistrationView) {
        this.viewContract = viewContract
    }

    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            // Restored values are written without notifying the listener
            val listener = this.listener
            this.listener = null
            // Keys mirror saveState; absent keys give null strings and a colour of 0.
            inviteCodeValidation = bundle.getParcelable(InviteCodeValidation::class.java.name)
            firstName = bundle.getString("firstName")
            lastName = bundle.getString("lastName")
            email = bundle.getString("email")
            emailConfirmation = bundle.getString("emailConfirmation")
            password = bundle.getString("password")
            passwordConfirmation = bundle.getString("passwordConfirmation")
            schoolBrandColor = bundle.getInt("schoolBrandColor")
            // Restores the previous listener reference, even if it was null.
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
        outState.putInt("schoolBrandColor", schoolBrandColor)
    }

    override fun onActionStateChanged(id: Int, disabled: Boolean) {
        // The view expects an enabled flag, so the disabled argument is inverted.
        viewContract?.setActionEnabled(id, !disabled)
    }

    /**
     * Kept as the school brand colour that the state saves and restores.
     */
    override fun setBrandColor(color: Int, disabled: Boolean) {
        // The disabled flag is ignored and nothing is sent to the view; the colour only feeds
        // saveState.
        schoolBrandColor = color
    }
}
