/*
 * Handles editor actions from a text field. The Next action, or any event carrying the Enter key,
 * moves focus off the input and hides the keyboard.
 */
package kudos.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.kudos.args.KudosPagedFragment
import app.ui.listeners2.BaseClickListener

class KeyboardDoneEditorActionListener(private val fragment: KudosPagedFragment) : BaseClickListener(), TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean =
            (fragment.keyboardHost()?.let { editor ->
                if (actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Move focus away from the input before hiding the keyboard
                    fragment.binding()?.focusView()?.requestFocus()
                    editor.hideKeyboard()
                    // Returning true marks the action as consumed. False lets the default editor
                    // handling run, and is also returned when there is no keyboard host.
                    true
                }
                else {
                    false
                }
            } ?: false)
}
