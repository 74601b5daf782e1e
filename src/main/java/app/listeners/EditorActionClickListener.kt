/*
 * Turns the keyboard's Done action, or any Enter key event, into a tap on the account details
 * submit button, so typing and tapping share one submit path.
 */
package app.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.presenter3.FetcherHost
import app.ui.listeners2.BaseClickListener

class EditorActionClickListener(private val fragment: FetcherHost) : BaseClickListener(), TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        fragment.schoolView ?: return false
        if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            val accountDetailsView = fragment.accountDetailsView
            val submitButton = accountDetailsView?.submitButton
            submitButton?.performClick()
            // True marks the action handled even when no button was found; any other action
            // returns false and gets default handling.
            return true
        }
        return false
    }
}
