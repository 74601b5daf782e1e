package app.consent

import app.onboarding.contracts.PinResetSession
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * What the update-details screen (weak password or PIN reset) asks of its presenter: submit the new
 * details, fill and clear the form, pick the weak-password or PIN-update view, and take the user's
 * and the school's private info as they load (the form's session tells it, as its listener). PinResetPresenter implements it; setEnabled comes
 * from the presenter base and is switched on and off with the screen.
 */
interface PinResetContract : PinResetSession.Listener {

    fun setEnabled(value: Boolean)

    fun submitPinReset()

    fun clearFields()

    fun saveLastUsername(oldUsername: String?, school: School?)

    fun setSubmitEnabled(enabled: Boolean)

    fun showWeakPasswordView()

    fun showPinUpdateView()

    fun disableSubmit(info: SchoolPrivateInfo?)

    fun fillProfileFields(info: UserPrivateInfo?)

    fun loadUserAndSchool()

    fun completePinReset()
}
