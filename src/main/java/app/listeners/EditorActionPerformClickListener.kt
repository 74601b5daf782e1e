/*
 * Turns the keyboard's Done action, or any Enter key event, into a tap on the registration submit
 * button, so both reach the same submit path.
 */
package app.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.presenter3.ModelProvider
import app.ui.listeners2.BaseClickListener

class EditorActionPerformClickListener(private val fragment: ModelProvider) : BaseClickListener(), TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        fragment.schoolView ?: return false
        if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            val registrationView = fragment.registrationView
            val submitButton = registrationView?.getSubmitButton()
            submitButton?.performClick()
            // True marks the action handled even when the button is missing; any other action
            // returns false for default handling.
            return true
        }
        return false
    }
}
