package app.onboarding.contracts

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The parent registration form (app.auth.views.RegistrationFormView) as its state, presenter and
 * listeners see it: its seven inputs with their layouts (title, first name, last name, email and
 * its confirmation, password and its confirmation), the submit button, and its actions switched on
 * and off. The names the presenter and the listeners read for one field are defaults over the
 * form's numbered getters.
 */
interface RegistrationView : ActionControl {

    fun inflateLayout()

    /** A picked title (the select-title sheet's result). */
    fun onDialogResult(userData: Bundle)

    fun getInput1(): EditText?
    fun getLayout1(): TextInputLayout?
    fun getInput2(): EditText?
    fun getLayout2(): TextInputLayout?
    fun getInput3(): EditText?
    fun getLayout3(): TextInputLayout?
    fun getInput4(): EditText?
    fun getLayout4(): TextInputLayout?
    fun getInput5(): EditText?
    fun getLayout5(): TextInputLayout?
    fun getInput6(): EditText?
    fun getLayout6(): TextInputLayout?
    fun getInput7(): EditText?
    fun getLayout7(): TextInputLayout?
    fun getSubmitButton(): Button?
    fun getContainerView(): View?

    fun applyButtonColor(backgroundColor: Int, textColor: Boolean)

    /** The submit button is the form's action. */
    override fun setActionEnabled(id: Int, enabled: Boolean) {
        getSubmitButton()?.takeIf { it.id == id }?.isEnabled = enabled
    }

    val titleLayout: TextInputLayout? get() = getLayout1()
    val firstNameLayout: TextInputLayout? get() = getLayout2()
    val lastNameLayout: TextInputLayout? get() = getLayout3()
    val emailLayout: TextInputLayout? get() = getLayout4()
    val emailConfirmLayout: TextInputLayout? get() = getLayout5()
    val passwordLayout: TextInputLayout? get() = getLayout6()
    val passwordConfirmLayout: TextInputLayout? get() = getLayout7()

    val titleText: EditText? get() = getInput1()
    val firstNameText: EditText? get() = getInput2()
    val lastNameText: EditText? get() = getInput3()
    val emailText: EditText? get() = getInput4()
    val emailConfirmText: EditText? get() = getInput5()
    val passwordText: EditText? get() = getInput6()
    val passwordConfirmText: EditText? get() = getInput7()

    /** The field each input's next action moves to. */
    fun getTitleInput(): EditText? = getInput1()
    fun getPasswordField(): EditText? = getInput6()

    /** Where the presenter shows its messages. */
    val contentView: View? get() = getContainerView()

    /** The form has no progress view of its own. */
    val progressView: View? get() = null
}
