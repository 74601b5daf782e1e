/*
 * Builds a seven-field registration form. inflateLayout inflates the layout, drops the top inset
 * padding, looks up each TextInputLayout and EditText pair plus the submit button and container,
 * then gives each field its own listeners built from the host. The numbered getInputN/getLayoutN
 * accessors expose the fields by position, in the order title, first name, last name, email, email
 * confirm, password, password confirm, so other code can read or mark them by index. The title
 * field is filled from a dialog result rather than by typing. Every widget reference stays null
 * until inflateLayout runs with an activity context.
 */
package app.auth.views

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.base.BaseScreen
import app.listeners.ClickRefreshListener
import app.listeners.EditorActionFocusListener
import app.listeners.EditorActionPerformClickListener
import app.listeners.EditorActionRequestFocusListener
import app.listeners.FocusLostClearListener
import app.listeners.FocusLostPanelListener
import app.listeners.FocusLostUpdateListener
import app.listeners.PrimaryEditorActionListener
import app.listeners.PrimaryEditorSearchListener
import app.listeners.PrimaryFocusChangeListener
import app.listeners.PrimaryFocusLossListener
import app.listeners.ProfileAddressTextWatcher
import app.listeners.ProfileFocusChangeListener
import app.listeners.ProfileNameTextWatcher
import app.listeners.ProfilePhoneTextWatcher
import app.listeners.ProfileTitleTextWatcher
import app.listeners.SecondaryEditorActionListener2
import app.listeners.SelectUserClickListener
import app.listeners.TextChangeNormalizeListener
import app.listeners.TextChangeSearchListener
import app.onboarding.contracts.RegistrationView
import app.presenter3.ModelProvider
import com.google.android.material.textfield.TextInputLayout
import uk.co.pelrevan.android.ui.actions.ActionType

open class RegistrationFormView(
    partial: ModelProvider,
    inflater: LayoutInflater,
    parent: ViewGroup?
) : BaseScreen(partial, inflater, parent), RegistrationView {

    private var titleInputLayout: TextInputLayout? = null
    private var titleInput: EditText? = null
    private var firstNameInputLayout: TextInputLayout? = null
    private var firstNameInput: EditText? = null
    private var lastNameInputLayout: TextInputLayout? = null
    private var lastNameInput: EditText? = null
    private var emailInputLayout: TextInputLayout? = null
    private var emailInput: EditText? = null
    private var emailConfirmInputLayout: TextInputLayout? = null
    private var emailConfirmInput: EditText? = null
    private var passwordInputLayout: TextInputLayout? = null
    private var passwordInput: EditText? = null
    private var passwordConfirmInputLayout: TextInputLayout? = null
    private var passwordConfirmInput: EditText? = null
    private var submitButton: Button? = null
    private var containerView: View? = null
    override lateinit var root: View

    /**
     * Each text field except the title gets three listeners: a text watcher, a focus-change
     * listener and an editor-action listener. Text watchers are added, not replaced, so a second
     * call would stack a second watcher on each field.
     */
    private fun bindListeners(host: ModelProvider) {
        // titleInput takes a click listener instead of a text watcher. Its value is set through
        // onDialogResult, not by typing.
        titleInput?.setOnClickListener(SelectUserClickListener(host))
        firstNameInput?.addTextChangedListener(ProfileTitleTextWatcher(host))
        firstNameInput?.onFocusChangeListener = ProfileFocusChangeListener(host)
        firstNameInput?.setOnEditorActionListener(PrimaryEditorSearchListener(host))
        lastNameInput?.addTextChangedListener(TextChangeNormalizeListener(host))
        lastNameInput?.onFocusChangeListener = FocusLostUpdateListener(host)
        lastNameInput?.setOnEditorActionListener(EditorActionFocusListener(host))
        emailInput?.addTextChangedListener(ProfilePhoneTextWatcher(host))
        emailInput?.onFocusChangeListener = PrimaryFocusLossListener(host)
        emailInput?.setOnEditorActionListener(SecondaryEditorActionListener2(host))
        emailConfirmInput?.addTextChangedListener(ProfileNameTextWatcher(host))
        emailConfirmInput?.onFocusChangeListener = FocusLostPanelListener(host)
        emailConfirmInput?.setOnEditorActionListener(EditorActionRequestFocusListener(host))
        passwordInput?.addTextChangedListener(ProfileAddressTextWatcher(host))
        passwordInput?.onFocusChangeListener = PrimaryFocusChangeListener(host)
        passwordInput?.setOnEditorActionListener(PrimaryEditorActionListener(host))
        passwordConfirmInput?.addTextChangedListener(TextChangeSearchListener(host))
        passwordConfirmInput?.onFocusChangeListener = FocusLostClearListener(host)
        passwordConfirmInput?.setOnEditorActionListener(EditorActionPerformClickListener(host))
        // The submit button is the only button wired here.
        submitButton?.setOnClickListener(ClickRefreshListener(host))
    }

    // Applies the insets as usual but drops the top padding
    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The default handling runs first and may pad the view from the insets. setPadding then
        // zeroes only the top and keeps left, right and bottom. The method returns the insets it
        // was given, not the result of the default call.
        ViewCompat.onApplyWindowInsets(view, insets)
        view.setPadding(view.paddingLeft, 0, view.paddingRight, view.paddingBottom)
        return insets
    }

    override fun inflateLayout() {
        val host = partial as ModelProvider
        if (host.getActivityContext() != null) {
            root = layoutInflater.inflate(app.ids2.ColorIds.registrationFormLayout, container, false)
            // Only registers the listener. It runs later, when insets are dispatched to root.
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
                applyWindowInsets(view, insets)
            }
            // Layouts and inputs are looked up in matching pairs with numbered ids, and the
            // getters below follow the same numbering.
            titleInputLayout = root.findViewById(app.ids2.ViewIds.formLayout1)
            titleInput = root.findViewById(app.ids2.ViewIds.formInput1)
            firstNameInputLayout = root.findViewById(app.ids2.ViewIds.formLayout2)
            firstNameInput = root.findViewById(app.ids2.ViewIds.formInput2)
            lastNameInputLayout = root.findViewById(app.ids2.ViewIds.formLayout3)
            lastNameInput = root.findViewById(app.ids2.ViewIds.formInput3)
            emailInputLayout = root.findViewById(app.ids2.ViewIds.formLayout4)
            emailInput = root.findViewById(app.ids2.ViewIds.formInput4)
            emailConfirmInputLayout = root.findViewById(app.ids2.ViewIds.formLayout5)
            emailConfirmInput = root.findViewById(app.ids2.ViewIds.formInput5)
            passwordInputLayout = root.findViewById(app.ids2.ViewIds.formLayout6)
            passwordInput = root.findViewById(app.ids2.ViewIds.formInput6)
            passwordConfirmInputLayout = root.findViewById(app.ids2.ViewIds.formLayout7)
            passwordConfirmInput = root.findViewById(app.ids2.ViewIds.formInput7)
            submitButton = root.findViewById(app.ids2.ViewIds.formSubmitButton)
            containerView = root.findViewById(app.ids2.ViewIds.container)
            bindListeners(host)
        }
    }

    /**
     * Only a result whose type, read under the ActionType class name key, matches
     * ALERT_SELECT_USER_TITLE is handled. A missing extra_user_title leaves the field and the
     * worker unchanged.
     */
    override fun onDialogResult(userData: Bundle) {
        val dialogType = userData.getString(ActionType::class.java.name)
        if (text.StringUtils.equals(dialogType, "ALERT_SELECT_USER_TITLE", true)) {
            val selectedTitle = userData.getString("extra_user_title")
            if (selectedTitle != null) {
                // The order matters: the field shows the title, the worker stores it, and only
                // then is the mapper refreshed, so the refresh sees the new title.
                titleInput?.setText(selectedTitle)
                val host = partial as ModelProvider
                host.getWorker().setSelectedTitle(selectedTitle)
                host.getMapper().refresh()
            }
        }
    }

    /**
     * Accessors return null until inflateLayout has run, and input N always pairs with layout N.
     */
    override fun getInput1(): EditText? = titleInput
    override fun getLayout1(): TextInputLayout? = titleInputLayout
    override fun getInput2(): EditText? = firstNameInput
    override fun getLayout2(): TextInputLayout? = firstNameInputLayout
    override fun getInput3(): EditText? = lastNameInput
    override fun getLayout3(): TextInputLayout? = lastNameInputLayout
    override fun getInput4(): EditText? = emailInput
    override fun getLayout4(): TextInputLayout? = emailInputLayout
    override fun getInput5(): EditText? = emailConfirmInput
    override fun getLayout5(): TextInputLayout? = emailConfirmInputLayout
    override fun getInput6(): EditText? = passwordInput
    override fun getLayout6(): TextInputLayout? = passwordInputLayout
    override fun getInput7(): EditText? = passwordConfirmInput
    override fun getLayout7(): TextInputLayout? = passwordConfirmInputLayout
    override fun getSubmitButton(): Button? = submitButton
    override fun getContainerView(): View? = containerView

    /**
     * Tints only when a school view exists, the color is nonzero and the button has been inflated,
     * and textColor plays no part. With backgroundColor 0, the button keeps its layout tint.
     */
    override fun applyButtonColor(backgroundColor: Int, textColor: Boolean) {
        val host = partial as ModelProvider
        if (host.getSchoolView() != null && backgroundColor != 0 && submitButton != null) {
            val tintList = ColorStateList.valueOf(backgroundColor)
            ViewCompat.setBackgroundTintList(submitButton!!, tintList)
        }
    }
}
