/*
 * Inflates a registration form and exposes its four inputs, two labels, action button and progress
 * bar as overridden properties, so callers of the pin-reset binding reach the views directly.
 * inflateContent fills these fields only when the form has a school host; otherwise they stay null
 * and root is never set. The first two inputs get their icons at inflate time, and the action
 * button can be recoloured later through tintActionButton, which is a no-op until the button
 * exists.
 */
package app.auth.views

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.base.BaseScreen
import app.presenter3.FormView
import app.onboarding.contracts.PinResetBinding

class RegistrationFormView3(private val form: FormView, inflater: LayoutInflater, group: ViewGroup?) :
    BaseScreen(form, inflater, group), PinResetBinding {
    /**
     * lateinit, so any access before a successful inflateContent throws rather than returning
     * null.
     */
    override lateinit var root: View
    override var firstInput: EditText? = null
    override var secondInput: EditText? = null
    override var primaryLabel: TextView? = null
    override var secondaryLabel: TextView? = null
    override var thirdInput: EditText? = null
    override var fourthInput: EditText? = null
    override var actionButton: Button? = null
    override var progressBar: ProgressBar? = null

    private fun bindActions(partial: FormView) {
    }

    override fun inflateContent() {
        if (form.schoolHost != null) {
            root = layoutInflater.inflate(R.layout.view_registration_form, container, false)
            firstInput = root.findViewById(R.id.input_first_name)
            // setCompoundDrawablesWithIntrinsicBounds takes left, top, right and bottom drawables
            // in that order, so the user icon goes on the left and the dob icon on the right. Each
            // drawable is sized to its own intrinsic bounds, and a null from getDrawable leaves
            // that side blank.
            firstInput?.also {
                it.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(root.context, R.drawable.ic_user), null,
                    ContextCompat.getDrawable(root.context, R.drawable.ic_dob), null
                )
            }
            secondInput = root.findViewById(R.id.input_surname)
            // Only a left help icon is set here; passing null for the other three sides clears any
            // drawables set there from the layout.
            secondInput?.also {
                it.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(root.context, R.drawable.ic_help), null, null, null
                )
            }
            // The remaining views are only looked up and get no styling here.
            primaryLabel = root.findViewById(R.id.label_components)
            secondaryLabel = root.findViewById(R.id.label_secondary)
            thirdInput = root.findViewById(R.id.input_school_secondary)
            fourthInput = root.findViewById(R.id.input_username)
            actionButton = root.findViewById(R.id.button_next)
            progressBar = root.findViewById(R.id.progress)
            bindActions(form)
        }
    }

    /**
     * Tints only when partial.schoolView is non-null and colour is non-zero, so passing 0 keeps
     * the current tint. ColorStateList.valueOf applies one colour to every state, pressed and
     * disabled included. fromBackground is not read.
     */
    override fun tintActionButton(colour: Int, fromBackground: Boolean) {
        if (partial.schoolView != null && colour != 0) {
            actionButton?.also { ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(colour)) }
        }
    }
}
