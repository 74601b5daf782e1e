/*
 * Treats the keyboard's Next action or an Enter key press as a cue to show the reasonsRepository
 * snackbar, consuming the event only then.
 */
package app.ui.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.ui.listeners2.BaseClickListener
import fendaza.ReminderViewModel

internal class EditorActionListener(private val fragment: ReminderViewModel) : BaseClickListener(), TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // event can be null, as it is for IME actions, so the safe call is needed; with no
        // schoolView the action is left unconsumed.
        if (fragment.schoolView != null &&
            (actionId == EditorInfo.IME_ACTION_NEXT ||
                    event?.keyCode == KeyEvent.KEYCODE_ENTER)
        ) {
            fragment.reasonsRepository?.showSnackbar()

            return true
        }
        return false
    }
}
