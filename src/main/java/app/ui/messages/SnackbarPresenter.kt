package app.ui.messages

import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar

/**
 * Shows a message in a Snackbar, letting its text wrap over many lines.
 */
class SnackbarPresenter : ViewMessenger {
    override fun showMessage(container: View, message: String, duration: Int) {
        val snackbar = Snackbar.make(container, message, duration)
        // The text view is looked up by resource ID and may be absent; the snackbar is still
        // shown, using its default line limit.
        val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as? TextView
        textView?.setMaxLines(999)
        snackbar.show()
    }
}
