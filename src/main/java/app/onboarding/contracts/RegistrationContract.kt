package app.onboarding.contracts

import app.state.SessionState
import uk.co.pelrevan.android.models.InviteCodeValidation

/**
 * State of the parent registration step: the validated invite code, and the title, names, email
 * and password typed (each with its confirmation), with a listener told of every change.
 */
interface RegistrationContract : SessionState {
    var inviteCodeValidation: InviteCodeValidation?
    var title: String?
    var firstName: String?
    var lastName: String?
    var email: String?
    var emailConfirmation: String?
    var password: String?
    var passwordConfirmation: String?
    var listener: RegistrationChangeListener?
    var refreshing: Boolean

    fun setViewContract(viewContract: RegistrationView)

    fun onActionStateChanged(id: Int, disabled: Boolean)

    /**
     * The school's brand colour for the step (0 when the school has none).
     */
    fun setBrandColor(color: Int, disabled: Boolean)

    // The names the parent-create presenter and the form's listeners use for the email and
    // password confirmations.
    val emailConfirm: String? get() = emailConfirmation
    val passwordConfirm: String? get() = passwordConfirmation

    fun setSelectedTitle(value: String?) { title = value }

    /** The step's request is running. */
    val isRefreshNeeded: Boolean get() = refreshing
    fun setLoading(value: Boolean) { refreshing = value }

    /**
     * Told when a field of the form changes.
     */
    interface RegistrationChangeListener {
        fun onChanged()
    }
}
