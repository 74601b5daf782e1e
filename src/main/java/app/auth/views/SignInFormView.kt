/*
 * Runs a sign-in form: it inflates the email and password inputs, a hint view, a progress view and
 * two buttons, and attaches a sign-in listener to the primary button. It also shows two dialogs,
 * each built from an ActionCard and a suggestion dialog fragment. One is a locked-user alert with
 * a pluralised attempt count. The other is a password-reset suggestion whose message has a lock
 * icon drawn inside the HTML text. Both dialogs read root, so they need inflateContent to have run
 * first. Both return early when there is no school host, and both hide the keyboard after the
 * dialog is handed over.
 */
package app.auth.views

import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import app.base.BaseScreen
import app.ids2.ViewIds
import app.presenter3.SettingsView
import app.presenter3.ActionCard
import app.actions.recovery.RecoverPasswordAction
import app.listeners.SignInClickListener
import androidx.core.content.ContextCompat as DrawableResources
import app.onboarding.contracts.PinEntryView
import com.priritec.auth.ui.fragments.DefaultSignInSuggestionDialogFragment
import app.navigation4.PluralRes

class SignInFormView(private val formHost: SettingsView, inflater: LayoutInflater, group: ViewGroup?) :
    BaseScreen(formHost, inflater, group), PinEntryView {

    override lateinit var root: View
    override var emailInput: EditText? = null
    override var passwordInput: EditText? = null
    /**
     * Looked up through ViewIds rather than R, unlike the other views.
     */
    override var emailHint: View? = null
    override var primaryButton: Button? = null
    override var secondaryButton: Button? = null
    /**
     * Holds the view with id progress.
     */
    override var divider: View? = null

    private fun bindButtonClick(formHost: SettingsView) {
        primaryButton?.setOnClickListener(SignInClickListener(formHost))
    }

    /**
     * attempts both selects the plural form and fills it in. For attempts = 1, the "one" quantity
     * applies in English and 1 is formatted into it. The resulting phrase is then inserted into
     * the locked-user message format.
     */
    override fun showLockedUserDialog(attempts: Int) {
        val school = formHost.schoolHost ?: return
        val title = root.context.getString(R.string.alert_locked_user_login_title)
        val image = R.drawable.ic_locked
        val quantity = root.resources.getQuantityString(
            PluralRes.attempts,
            attempts,
            attempts
        )
        val message = root.context.getString(R.string.alert_locked_user_login_message, quantity)

        // This card has no positive label and no action, unlike the one built in
        // showPasswordResetSuggestion.
        val card = ActionCard(formHost.dataAccessId, title, image, message)

        val dialog = DefaultSignInSuggestionDialogFragment.newInstance(card)
        // The string is the tag passed along with the dialog. Hiding the keyboard comes after the
        // dialog is handed to showDialog.
        headerStyle.showDialog(school, dialog, "ALERT_LOCKED_USER_LOGIN")
        school.hideKeyboard()
    }

    override fun inflateContent() {
        if (formHost.schoolHost != null) {
            root = layoutInflater.inflate(R.layout.view_sign_in_form, container, false)
            emailInput = root.findViewById(R.id.input_email_sign_in)
            passwordInput = root.findViewById(R.id.input_password_sign_in)
            emailHint = root.findViewById(ViewIds.email_hint)
            divider = root.findViewById(R.id.progress)
            primaryButton = root.findViewById(R.id.button_sign_in)
            secondaryButton = root.findViewById(R.id.button_restore_pin)
            bindButtonClick(formHost)
        }
    }

    override fun tintPrimaryButton(colour: Int, fromBackground: Boolean) {
        if (formHost.schoolHost != null && colour != 0) {
            primaryButton?.also { ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(colour)) }
        }
    }

    /**
     * Parses the use_email HTML in legacy mode, appends it into the builder, finds the first
     * underscore and draws the lock icon over the next three characters. For example, in "Tap ___
     * to reset" the underscore is at 4, so the span covers 4 to 7. The string must contain an
     * underscore with at least three characters from it onward; with no underscore, indexOf gives
     * -1 and setSpan throws. A null drawable returns the text unchanged.
     */
    private fun buildHintText(): Spannable {
        val builder = SpannableStringBuilder()
        val list = HtmlCompat.fromHtml(
            root.context.getString(R.string.use_email),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // the icon covers three characters starting at the first underscore
        val resetIndex = builder.append(list).indexOf('_')

        val icon = DrawableResources.getDrawable(root.context, R.drawable.ic_lock_filled)
        if (icon != null) {
            // ImageSpan draws the drawable at its bounds, so it needs explicit bounds; this makes
            // it a square whose side is the pin_reset_drawable_dimensions size.
            icon.setBounds(
                0,
                0, root.resources.getDimensionPixelSize(R.dimen.pin_reset_drawable_dimensions),
                root.resources.getDimensionPixelSize(R.dimen.pin_reset_drawable_dimensions)
            )
            // ALIGN_BASELINE puts the icon's bottom on the text baseline, not on the line's
            // descent.
            val span = ImageSpan(icon, ImageSpan.ALIGN_BASELINE)
            builder.setSpan(
                span,
                resetIndex,
                resetIndex + 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return builder
    }

    override fun showPasswordResetSuggestion() {
        val school = formHost.schoolHost ?: return
        val title = root.context.getString(R.string.alert_reset_password_title)
        val image = R.drawable.ic_all_caps
        val message = buildHintText()
        val action = RecoverPasswordAction()
        // The OK label also goes through HTML parsing, so any markup in that string renders
        // instead of showing as raw tags.
        val positive = HtmlCompat.fromHtml(
            root.context.getString(R.string.ok),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // Unlike the locked-user card, this one carries a positive label and a
        // RecoverPasswordAction.
        val card = ActionCard(formHost.dataAccessId, title, image, message, positive, action)

        val dialog = DefaultSignInSuggestionDialogFragment.newInstance(card)
        headerStyle.showDialog(
            school,
            dialog,
            "ALERT_RESET_PASSWORD_SUGGESTION"
        )
        school.hideKeyboard()
    }
}
