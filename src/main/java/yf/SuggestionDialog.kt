package yf

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui.dialog.InfoDialog
import uk.co.pelrevan.android.R

/**
 * The reset-password suggestion that DefaultResetPasswordSuggestionDialogFragment shows: the
 * password may be forgotten, and its button offers the reset; the button shows only with a
 * listener.
 */
class SuggestionDialog(
    context: Context,
    themeResId: Int,
    onForgotPasswordClickListener: View.OnClickListener?
) : AlertDialog(context, InfoDialog.resolveThemeResId(context, themeResId)) {
    init {
        setTitle(context.getString(R.string.reset_password_suggestion_title))
        setMessage(context.getString(R.string.reset_password_suggestion_message))
        if (onForgotPasswordClickListener != null) {
            setButton(BUTTON_POSITIVE, context.getString(R.string.reset_password), null as android.content.DialogInterface.OnClickListener?)
            // Set once shown, so the button's click goes to the listener and does not dismiss the
            // dialog by itself.
            setOnShowListener { getButton(BUTTON_POSITIVE)?.setOnClickListener(onForgotPasswordClickListener) }
        }
    }
}
