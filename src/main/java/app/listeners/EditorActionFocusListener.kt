/*
 * Moves focus from a registration field to the email field when the keyboard's Next action or any
 * Enter key event arrives.
 */
package app.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.presenter3.ModelProvider
import app.ui.listeners2.BaseClickListener

class EditorActionFocusListener(private val fragment: ModelProvider) : BaseClickListener(), TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        fragment.schoolView ?: return false
        if (actionId == EditorInfo.IME_ACTION_NEXT || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            val registrationView = fragment.registrationView
            val nextView = registrationView?.emailText
            nextView?.requestFocus()
            // True marks the action handled even if the email field is absent, so the platform's
            // default focus handling is skipped.
            return true
        }
        return false
    }
}
