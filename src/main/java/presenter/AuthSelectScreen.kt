package presenter

import app.onboarding.contracts.AuthSelectUi
import app.presenter3.DetailView

/**
 * The login-method screen: the user picks PIN or username/email sign-in.
 */
interface AuthSelectScreen : DetailView {
    override fun getReasonsRepository(): AuthSelectUi?

    fun onPinSelected()

    fun onUsernameOrEmailSelected()

    /** The choice bar's first button: PIN sign-in. */
    override fun hideProgress() = onPinSelected()

    /** The choice bar's second button: username-or-email sign-in. */
    override fun refreshView() = onUsernameOrEmailSelected()
}
