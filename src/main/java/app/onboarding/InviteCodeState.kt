/*
 * Keeps an invite-code validation result, a consent flag and a brand colour, and re-renders the
 * whole view with all three whenever the validation or the consent changes through its setters.
 * Each render passes enabled as the inverse of the disabled argument. Only these three fields are
 * written to and read from a Bundle, and restoring does not re-render the view.
 */
package app.onboarding

import android.os.Bundle
import app.onboarding.contracts.InviteCodeContract
import app.onboarding.contracts.InviteCodeView
import app.state.BaseStatefulPresenter
import uk.co.pelrevan.android.models.InviteCodeValidation

class InviteCodeState : BaseStatefulPresenter(), InviteCodeContract {
    override var inviteCodeValidation: InviteCodeValidation? = null
    override var consentGranted = false
        private set
    var schoolBrandColor = 0
        private set
    override val dataAccessId = 0L
    private var viewContract: InviteCodeView? = null

    override fun setInviteCodeValidation(inviteCodeValidation: InviteCodeValidation, disabled: Boolean) {
        this.inviteCodeValidation = inviteCodeValidation
        // Renders with the current consent and colour; with no view contract set, the value is
        // still stored for a later render.
        viewContract?.updateView(inviteCodeValidation, consentGranted, schoolBrandColor, !disabled)
    }

    /**
     * Refreshing state is accepted but neither kept nor shown.
     */
    override fun setRefreshing(refreshing: Boolean) {}
    override fun setConsentGranted(consentGranted: Boolean, disabled: Boolean) {
        this.consentGranted = consentGranted
        // Passes the stored validation, which may still be null if none has been set or restored.
        viewContract?.updateView(inviteCodeValidation, consentGranted, schoolBrandColor, !disabled)
    }

    override fun setViewContract(viewContract: InviteCodeView) {
        this.viewContract = viewContract
    }

    public override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            inviteCodeValidation = bundle.getParcelable(InviteCodeValidation::class.java.name)
            consentGranted = bundle.getBoolean("consentGranted")
            schoolBrandColor = bundle.getInt("schoolBrandColor")
        }
    }

    public override fun saveState(outState: Bundle) {
        outState.putParcelable(InviteCodeValidation::class.java.name, inviteCodeValidation)
        outState.putBoolean("consentGranted", consentGranted)
        outState.putInt("schoolBrandColor", schoolBrandColor)
    }

    override fun onActionStateChanged(id: Int, disabled: Boolean) {
        schoolBrandColor = id
        viewContract?.updateView(inviteCodeValidation, consentGranted, schoolBrandColor, !disabled)
    }
}
