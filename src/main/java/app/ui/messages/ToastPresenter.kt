package app.ui.messages

import android.content.Context
import android.widget.Toast

/**
 * Shows a message as an Android Toast.
 */
class ToastPresenter : ContextMessenger {
    /**
     * The duration is passed straight to Toast, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    override fun showMessage(context: Context, message: String, duration: Int) {
        Toast.makeText(context, message, duration).show()
    }
}
