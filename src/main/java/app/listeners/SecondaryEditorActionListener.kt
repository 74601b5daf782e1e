/*
 * Moves focus to the account details email input when the keyboard's Next action or any Enter key
 * event arrives.
 */
package app.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.presenter3.FetcherHost
import app.ui.listeners2.BaseClickListener

class SecondaryEditorActionListener(private val fragment: FetcherHost) : BaseClickListener(), TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        fragment.schoolView ?: return false
        if (actionId == EditorInfo.IME_ACTION_NEXT || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            val accountDetailsView = fragment.accountDetailsView
            val nextView = accountDetailsView?.emailInput
            nextView?.requestFocus()
            // True marks the action handled even if the email input is missing; any other action
            // returns false and keeps its default handling.
            return true
        }
        return false
    }
}
