package app.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import app.presenter3.FetcherHost
import app.ui.listeners2.BaseClickListener

/**
 * EditorActionListener used by [app.presenter3.FetcherHost]. When the IME_NEXT key is entered simply move focus to
 * the next field.
 */
class ContactSecondaryEditorActionListener(private val mFragment: FetcherHost) : BaseClickListener(),
    OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Without a view there is nothing to focus, so the action is left to the default IME
        // handling.
        mFragment.view ?: return false
        // Key code 66 is KeyEvent.KEYCODE_ENTER, so a hardware Enter acts like the Next action.
        if (actionId == EditorInfo.IME_ACTION_NEXT || event?.keyCode == 66) {
            // Focus moves to the address field, and the action is consumed even when that field is
            // null.
            mFragment.presenterHelper?.emailConfirmInput?.requestFocus()
            return true
        }
        return false
    }
}
