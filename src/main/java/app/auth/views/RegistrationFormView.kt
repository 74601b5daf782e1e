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

/**
 * Registration form with seven input/layout pairs. Each input gets its own text, focus and
 * editor-action listeners, and the pairs are exposed through getters for the host to validate.
 */
open class RegistrationFormView(
    partial: ModelProvider,
    inflater: LayoutInflater,
    parent: ViewGroup?
) : BaseScreen(partial, inflater, parent), RegistrationView {

    private var layout1: TextInputLayout? = null
    private var input1: EditText? = null
    private var layout2: TextInputLayout? = null
    private var input2: EditText? = null
    private var layout3: TextInputLayout? = null
    private var input3: EditText? = null
    private var layout4: TextInputLayout? = null
    private var input4: EditText? = null
    private var layout5: TextInputLayout? = null
    private var input5: EditText? = null
    private var layout6: TextInputLayout? = null
    private var input6: EditText? = null
    private var layout7: TextInputLayout? = null
    private var input7: EditText? = null
    private var submitButton: Button? = null
    private var containerView: View? = null
    override lateinit var root: View

    private fun bindListeners(host: ModelProvider) {
        // input1 takes a click listener instead of a text watcher. Its value is set through
        // onDialogResult, not by typing.
        input1?.setOnClickListener(SelectUserClickListener(host))
        input2?.addTextChangedListener(ProfileTitleTextWatcher(host))
        input2?.onFocusChangeListener = ProfileFocusChangeListener(host)
        input2?.setOnEditorActionListener(PrimaryEditorSearchListener(host))
        input3?.addTextChangedListener(TextChangeNormalizeListener(host))
        input3?.onFocusChangeListener = FocusLostUpdateListener(host)
        input3?.setOnEditorActionListener(EditorActionFocusListener(host))
        input4?.addTextChangedListener(ProfilePhoneTextWatcher(host))
        input4?.onFocusChangeListener = PrimaryFocusLossListener(host)
        input4?.setOnEditorActionListener(SecondaryEditorActionListener2(host))
        input5?.addTextChangedListener(ProfileNameTextWatcher(host))
        input5?.onFocusChangeListener = FocusLostPanelListener(host)
        input5?.setOnEditorActionListener(EditorActionRequestFocusListener(host))
        input6?.addTextChangedListener(ProfileAddressTextWatcher(host))
        input6?.onFocusChangeListener = PrimaryFocusChangeListener(host)
        input6?.setOnEditorActionListener(PrimaryEditorActionListener(host))
        input7?.addTextChangedListener(TextChangeSearchListener(host))
        input7?.onFocusChangeListener = FocusLostClearListener(host)
        input7?.setOnEditorActionListener(EditorActionPerformClickListener(host))
        submitButton?.setOnClickListener(ClickRefreshListener(host))
    }

    // Applies the insets as usual but drops the top padding
    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        ViewCompat.onApplyWindowInsets(view, insets)
        view.setPadding(view.paddingLeft, 0, view.paddingRight, view.paddingBottom)
        return insets
    }

    override fun inflateLayout() {
        val host = partial as ModelProvider
        if (host.getActivityContext() != null) {
            root = layoutInflater.inflate(app.ids2.ColorIds.registrationFormLayout, container, false)
            // The listener is attached right after inflation, before the fields are looked up, so
            // it is in place before the first insets pass.
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
                applyWindowInsets(view, insets)
            }
            layout1 = root.findViewById(app.ids2.ViewIds.formLayout1)
            input1 = root.findViewById(app.ids2.ViewIds.formInput1)
            layout2 = root.findViewById(app.ids2.ViewIds.formLayout2)
            input2 = root.findViewById(app.ids2.ViewIds.formInput2)
            layout3 = root.findViewById(app.ids2.ViewIds.formLayout3)
            input3 = root.findViewById(app.ids2.ViewIds.formInput3)
            layout4 = root.findViewById(app.ids2.ViewIds.formLayout4)
            input4 = root.findViewById(app.ids2.ViewIds.formInput4)
            layout5 = root.findViewById(app.ids2.ViewIds.formLayout5)
            input5 = root.findViewById(app.ids2.ViewIds.formInput5)
            layout6 = root.findViewById(app.ids2.ViewIds.formLayout6)
            input6 = root.findViewById(app.ids2.ViewIds.formInput6)
            layout7 = root.findViewById(app.ids2.ViewIds.formLayout7)
            input7 = root.findViewById(app.ids2.ViewIds.formInput7)
            submitButton = root.findViewById(app.ids2.ViewIds.formSubmitButton)
            containerView = root.findViewById(app.ids2.ViewIds.container)
            bindListeners(host)
        }
    }

    /**
     * Only the select-title dialog result is handled, and its type is matched by the shared
     * matches helper with the flag set to true. A null title leaves the field and the model
     * untouched.
     */
    override fun onDialogResult(userData: Bundle) {
        val dialogType = userData.getString(ActionType::class.java.name)
        if (text.StringUtils.equals(dialogType, "ALERT_SELECT_USER_TITLE", true)) {
            val selectedTitle = userData.getString("extra_user_title")
            if (selectedTitle != null) {
                input1?.setText(selectedTitle)
                val host = partial as ModelProvider
                // The model is updated before the mapper refresh, so the refresh reads the new
                // title.
                host.getWorker().setSelectedTitle(selectedTitle)
                host.getMapper().refresh()
            }
        }
    }

    override fun getInput1(): EditText? = input1
    override fun getLayout1(): TextInputLayout? = layout1
    override fun getInput2(): EditText? = input2
    override fun getLayout2(): TextInputLayout? = layout2
    override fun getInput3(): EditText? = input3
    override fun getLayout3(): TextInputLayout? = layout3
    override fun getInput4(): EditText? = input4
    override fun getLayout4(): TextInputLayout? = layout4
    override fun getInput5(): EditText? = input5
    override fun getLayout5(): TextInputLayout? = layout5
    override fun getInput6(): EditText? = input6
    override fun getLayout6(): TextInputLayout? = layout6
    override fun getInput7(): EditText? = input7
    override fun getLayout7(): TextInputLayout? = layout7
    override fun getSubmitButton(): Button? = submitButton
    override fun getContainerView(): View? = containerView

    override fun applyButtonColor(backgroundColor: Int, textColor: Boolean) {
        val host = partial as ModelProvider
        // Nothing is tinted without a school view, with a colour of 0, or when the button was not
        // found. The textColor flag is ignored.
        if (host.getSchoolView() != null && backgroundColor != 0 && submitButton != null) {
            val tintList = ColorStateList.valueOf(backgroundColor)
            ViewCompat.setBackgroundTintList(submitButton!!, tintList)
        }
    }
}
