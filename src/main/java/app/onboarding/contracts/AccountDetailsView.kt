package app.onboarding.contracts

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout

/**
 * The parent account details (user clarification and consent) form, app.auth.views.
 * RegistrationFormView2, as its state, presenter and listeners see it: its fields (first and last
 * name, email and its confirmation, password and its confirmation), the consent box, the submit
 * button and its progress, and its actions switched on and off. The names the presenter and the
 * listeners read for one field are defaults over the form's.
 */
interface AccountDetailsView : ActionControl {

    val root: View

    var headerText: TextView?
    var firstNameLayout: TextInputLayout?
    var firstNameInput: EditText?
    var lastNameLayout: TextInputLayout?
    var lastNameInput: EditText?
    var emailLayout: TextInputLayout?
    var emailInput: EditText?
    var emailConfirmLayout: TextInputLayout?
    var emailConfirmInput: EditText?
    var passwordLayout: TextInputLayout?
    var passwordInput: EditText?
    var confirmLayout: TextInputLayout?
    var confirmInput: EditText?
    var subtitleText: TextView?
    var submitButton: Button?
    var termsCheckBox: CheckBox?
    var loadingView: View?

    fun inflateLayout()

    fun applyButtonTint(color: Int, animate: Boolean)

    /** The submit button is the form's action. */
    override fun setActionEnabled(id: Int, enabled: Boolean) {
        submitButton?.takeIf { it.id == id }?.isEnabled = enabled
    }

    val headerView: View? get() = headerText
    val footerView: View? get() = subtitleText
    val forenameView: TextView? get() = firstNameInput
    val surnameView: TextView? get() = lastNameInput
    val emailView: TextView? get() = emailInput
    val confirmEmailView: TextView? get() = emailConfirmInput
    val passwordView: TextView? get() = passwordInput
    val confirmPasswordView: TextView? get() = confirmInput
    val forenameLayout: TextInputLayout? get() = firstNameLayout
    val surnameLayout: TextInputLayout? get() = lastNameLayout
    val confirmEmailLayout: TextInputLayout? get() = emailConfirmLayout
    val confirmPasswordLayout: TextInputLayout? get() = confirmLayout
    val consentCheckBox: CheckBox? get() = termsCheckBox
    val progressView: View? get() = loadingView

    /** Where the presenter shows its messages. */
    val contentView: View? get() = root

    /** The field each input's next action moves to. */
    fun getPasswordField(): EditText? = passwordInput
}
