package app.onboarding.contracts

import app.state.SessionState
import uk.co.pelrevan.android.models.InviteCodeValidation

/**
 * State of the invite code step of parent sign-up: the code's validation result and the consent
 * choice, each pushed to the view as it changes.
 */
interface InviteCodeContract : SessionState {
    val inviteCodeValidation: InviteCodeValidation?
    val consentGranted: Boolean

    fun setInviteCodeValidation(inviteCodeValidation: InviteCodeValidation, disabled: Boolean)

    fun setRefreshing(refreshing: Boolean)

    fun setConsentGranted(consentGranted: Boolean, disabled: Boolean)

    fun setViewContract(viewContract: InviteCodeView)

    /**
     * For this step the id is the school's brand colour.
     */
    fun onActionStateChanged(id: Int, disabled: Boolean)
}
