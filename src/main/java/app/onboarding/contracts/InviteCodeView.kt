package app.onboarding.contracts

import uk.co.pelrevan.android.models.InviteCodeValidation

/**
 * The invite code step's view: shown again in full whenever the code's validation, the consent or
 * the school's colour changes.
 */
interface InviteCodeView {

    fun updateView(inviteCodeValidation: InviteCodeValidation?, consentGranted: Boolean, brandColor: Int, enabled: Boolean)
}
