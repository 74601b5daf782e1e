package app.onboarding.contracts

import app.state.SessionState

/**
 * State behind the login-method screen (PIN or username/email): holds the view and passes the
 * school's brand colour on to it.
 */
interface AuthSelectPresenter : SessionState {

    fun setViewContract(viewContract: AuthSelectUi)

    fun setBrandColor(color: Int, disabled: Boolean)
}
