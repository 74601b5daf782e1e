/*
 * Exposes the form's root view, four nullable text inputs with their two labels, the action button
 * and a progress bar, plus calls that inflate the content and tint the action button with a
 * colour.
 */
package app.onboarding.contracts

import android.view.View
import app.base.ContentViewProvider
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The update-details form's views.
 */
interface PinResetBinding : ContentViewProvider {
    val root: View
    var firstInput: EditText?
    var secondInput: EditText?
    var primaryLabel: TextView?
    var secondaryLabel: TextView?
    var thirdInput: EditText?
    var fourthInput: EditText?
    var actionButton: Button?
    var progressBar: ProgressBar?

    fun inflateContent()

    fun tintActionButton(colour: Int, fromBackground: Boolean)
}
