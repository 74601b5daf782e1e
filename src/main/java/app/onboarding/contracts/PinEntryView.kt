/*
 * Exposes the form's root, its nullable inputs, buttons and divider, and calls to inflate the
 * content, tint the primary button, and show a locked-user dialog or a password reset suggestion.
 */
package app.onboarding.contracts

import android.view.View
import app.base.ContentViewProvider
import android.widget.Button
import android.widget.EditText

/**
 * The username/password form's views.
 */
interface PinEntryView : ContentViewProvider {
    val root: View
    var emailInput: EditText?
    var passwordInput: EditText?
    var emailHint: View?
    var primaryButton: Button?
    var secondaryButton: Button?
    var divider: View?

    fun showLockedUserDialog(attempts: Int)

    fun inflateContent()

    fun tintPrimaryButton(colour: Int, fromBackground: Boolean)

    fun showPasswordResetSuggestion()
}
