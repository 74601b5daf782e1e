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
}
