package app.consent

import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * What the update-details screen (weak password or PIN reset) asks of its presenter: submit the new
 * details, fill and clear the form, pick the weak-password or PIN-update view, and take the user's
 * and the school's private info as they load. PinResetPresenter implements it; setEnabled comes
 * from the presenter base and is switched on and off with the screen.
 */
interface PinResetContract {

    fun setEnabled(value: Boolean)

    /** Clears the PIN typed so far and its errors (the PIN setup step opens again). */
    fun resetPin()

    /** Empties the PIN fields. */
    fun clearPin()

    fun setPinVisible(visible: Boolean)

    /** Moves the focus to the first PIN field. */
    fun focusPin()

    /** Stops a submit that is still running. */
    fun cancel()

    fun submitPinReset()

    fun clearFields()

    fun saveLastUsername(oldUsername: String?, school: School?)

    fun setSubmitEnabled(enabled: Boolean)

    fun showWeakPasswordView()

    fun showPinUpdateView()

    fun disableSubmit(info: SchoolPrivateInfo?)

    fun fillProfileFields(info: UserPrivateInfo?)

    fun onSchoolPrivateInfo(info: SchoolPrivateInfo?)

    fun onUserPrivateInfo(info: UserPrivateInfo?)

    fun loadUserAndSchool()

    fun completePinReset()
}
