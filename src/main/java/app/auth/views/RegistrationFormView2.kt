/*
 * Builds a registration form for a FetcherHost: it inflates the layout and binds the name, email,
 * password and confirmation fields with their TextInputLayout wrappers, a consent checkbox, three
 * underlined link labels, a submit button and a loading view. Each bound widget gets listener
 * objects built around the host, so typing, focus changes, editor actions and clicks are all
 * handled there and not in this class. inflateLayout is the entry point and must run before
 * anything else uses root or the fields. applyButtonTint later recolors only the submit button.
 */
package app.auth.views

import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.material.textfield.TextInputLayout
import app.onboarding.contracts.AccountDetailsView
import app.presenter3.FetcherHost
import app.base.ExtendedStateView
import app.ids2.ColorIds
import app.ids2.DimenIds
import app.ids2.ViewIds
import app.listeners.CancelClickListener
import app.listeners.CheckedChangeFlagListener
import app.listeners.ContactAddressTextWatcher
import app.listeners.ContactClickListener
import app.listeners.ContactEditorActionListener
import app.listeners.ContactEditorSearchListener
import app.listeners.ContactEmailTextWatcher
import app.listeners.ContactFocusChangeAltListener
import app.listeners.ContactFocusChangeListener
import app.listeners.ContactFocusLossListener
import app.listeners.ContactPhoneTextWatcher
import app.listeners.ContactSecondaryEditorActionListener
import app.listeners.ContactTitleTextWatcher
import app.listeners.ContinueAuthClickListener
import app.listeners.EditorActionClickListener
import app.listeners.EditorActionRequestFocusAltListener
import app.listeners.FocusLostClearAltListener
import app.listeners.FocusLostSaveListener
import app.listeners.FocusLostValidateListener
import app.listeners.NavigateClickListener
import app.listeners.PasswordTextWatcher
import app.listeners.SecondaryEditorActionListener
import app.listeners.TextChangeTrimListener

/**
 * Its widgets are nullable properties of AccountDetailsView, so other code can read them. Each one
 * stays null until inflateLayout fills it, and stays null if the layout has no view with that id.
 */
class RegistrationFormView2(partial: FetcherHost, inflater: LayoutInflater, group: ViewGroup?) : ExtendedStateView<FetcherHost>(partial, inflater, group), AccountDetailsView {

    override var headerText: TextView? = null
    override var firstNameLayout: TextInputLayout? = null
    override var firstNameInput: EditText? = null
    override var lastNameLayout: TextInputLayout? = null
    override var lastNameInput: EditText? = null
    override var emailLayout: TextInputLayout? = null
    override var emailInput: EditText? = null
    override var emailConfirmLayout: TextInputLayout? = null
    override var emailConfirmInput: EditText? = null
    override var passwordLayout: TextInputLayout? = null
    override var passwordInput: EditText? = null
    override var confirmLayout: TextInputLayout? = null
    override var confirmInput: EditText? = null
    override var subtitleText: TextView? = null
    override var submitButton: Button? = null
    override var termsCheckBox: CheckBox? = null
    /**
     * The three link labels are private because they are only styled and given click listeners
     * here, not exposed through the interface.
     */
    private var privacyLink: TextView? = null
    private var termsLink: TextView? = null
    private var helpLink: TextView? = null
    override var loadingView: View? = null
    /**
     * Set only after fetcherContext() returns non-null. Reading it before that throws because it
     * is lateinit.
     */
    override lateinit var root: View

    override fun applyButtonTint(color: Int, animate: Boolean) {
        // Tints only the submit button, and only when the host has a fetcher screen and the color
        // is not 0. A color of 0 leaves the current tint.
        if (fragment.fetcherScreen() != null && color != 0) submitButton?.let {
            ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(color))
        }
    }

    /**
     * Each text field gets three separate listener instances, one per event kind, all holding the
     * same host. Moving a field to a different behavior means changing all three of its lines
     * together.
     */
    private fun attachListeners(fragment: FetcherHost) {
        // addTextChangedListener adds to a list, so a second call of attachListeners on the same
        // inputs would register every watcher twice. The focus and editor-action setters replace
        // the previous listener instead.
        firstNameInput?.addTextChangedListener(ContactTitleTextWatcher(fragment))
        firstNameInput?.onFocusChangeListener = ContactFocusChangeAltListener(fragment)
        firstNameInput?.setOnEditorActionListener(ContactEditorSearchListener(fragment))
        lastNameInput?.addTextChangedListener(TextChangeTrimListener(fragment))
        lastNameInput?.onFocusChangeListener = FocusLostSaveListener(fragment)
        lastNameInput?.setOnEditorActionListener(SecondaryEditorActionListener(fragment))
        emailInput?.addTextChangedListener(ContactAddressTextWatcher(fragment))
        emailInput?.onFocusChangeListener = ContactFocusLossListener(fragment)
        emailInput?.setOnEditorActionListener(ContactSecondaryEditorActionListener(fragment))
        emailConfirmInput?.addTextChangedListener(ContactPhoneTextWatcher(fragment))
        emailConfirmInput?.onFocusChangeListener = FocusLostValidateListener(fragment)
        emailConfirmInput?.setOnEditorActionListener(EditorActionRequestFocusAltListener(fragment))
        passwordInput?.addTextChangedListener(PasswordTextWatcher(fragment))
        passwordInput?.onFocusChangeListener = ContactFocusChangeListener(fragment)
        passwordInput?.setOnEditorActionListener(ContactEditorActionListener(fragment))
        confirmInput?.addTextChangedListener(ContactEmailTextWatcher(fragment))
        confirmInput?.onFocusChangeListener = FocusLostClearAltListener(fragment)
        confirmInput?.setOnEditorActionListener(EditorActionClickListener(fragment))
        // The checkbox, the three links and the submit button are the widgets without text input.
        // Their listeners also receive only the host.
        termsCheckBox?.setOnCheckedChangeListener(CheckedChangeFlagListener(fragment))
        privacyLink?.setOnClickListener(CancelClickListener(fragment))
        termsLink?.setOnClickListener(ContactClickListener(fragment))
        helpLink?.setOnClickListener(ContinueAuthClickListener(fragment))
        submitButton?.setOnClickListener(NavigateClickListener(fragment))
    }

    override fun inflateLayout() {
        // With no context from the host the method returns before inflating, so root and all
        // fields stay unset. The context is also needed below to read the link strings.
        val context = fragment.fetcherContext() ?: return
        // Inflated with attachToRoot set to false, so root is not added to container here.
        this.root = layoutInflater.inflate(ColorIds.userClarificationLayout, container, false)
        this.headerText = root.findViewById(ViewIds.headerText)
        this.firstNameLayout = root.findViewById(ViewIds.firstNameLayout)
        this.firstNameInput = root.findViewById(ViewIds.firstNameInput)
        this.lastNameLayout = root.findViewById(ViewIds.lastNameLayout)
        this.lastNameInput = root.findViewById(ViewIds.lastNameInput)
        this.emailLayout = root.findViewById(ViewIds.emailLayout)
        this.emailInput = root.findViewById(ViewIds.emailInput)
        this.emailConfirmLayout = root.findViewById(ViewIds.confirmEmailLayout)
        this.emailConfirmInput = root.findViewById(ViewIds.confirmEmailInput)
        this.passwordLayout = root.findViewById(ViewIds.passwordLayout)
        this.passwordInput = root.findViewById(ViewIds.passwordInput)
        this.confirmLayout = root.findViewById(ViewIds.confirmPasswordLayout)
        this.confirmInput = root.findViewById(ViewIds.confirmPasswordInput)
        this.subtitleText = root.findViewById(ViewIds.subtitleText)
        this.termsCheckBox = root.findViewById(ViewIds.termsCheckBox)
        this.privacyLink = root.findViewById(ViewIds.consentPrivacyLink)
        this.termsLink = root.findViewById(ViewIds.consentTermsLink)
        this.helpLink = root.findViewById(ViewIds.helpLink)
        this.submitButton = root.findViewById(ViewIds.consentSubmitButton)
        this.loadingView = root.findViewById(ViewIds.loadingView)
        // With SPAN_EXCLUSIVE_EXCLUSIVE the underline covers the whole label and does not
        // extend to text inserted at either end.
        this.privacyLink?.text = SpannableStringBuilder(context.getString(DimenIds.privacyPolicy)).apply {
            setSpan(UnderlineSpan(), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        this.termsLink?.text = SpannableStringBuilder(context.getString(DimenIds.termsAndConditions)).apply {
            setSpan(UnderlineSpan(), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The help link shows the acceptable use policy text, underlined the same way as the other
        // two labels.
        this.helpLink?.text = SpannableStringBuilder(context.getString(DimenIds.acceptableUsePolicy)).apply {
            setSpan(UnderlineSpan(), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Listeners are attached last because attachListeners works through the nullable fields.
        // Run before the lookups above, every safe call would see null and nothing would be wired.
        attachListeners(fragment)
    }
}
