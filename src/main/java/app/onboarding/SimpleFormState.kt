/*
 * Forwards brand colour requests to an auth-selection UI as a button tint, with enabled being the
 * inverse of disabled, and keeps no other state.
 */
package app.onboarding

import app.onboarding.contracts.AuthSelectPresenter
import app.onboarding.contracts.AuthSelectUi
import app.state.BaseStatefulPresenter

class SimpleFormState : BaseStatefulPresenter(), AuthSelectPresenter {

    override val dataAccessId: Long = 0L
    private var viewContract: AuthSelectUi? = null

    override fun setViewContract(viewContract: AuthSelectUi) {
        this.viewContract = viewContract
    }

    override fun setBrandColor(id: Int, disabled: Boolean) {
        viewContract?.tintButtons(id, !disabled)
    }
}
