package app.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import app.presenter3.ModelProvider
import app.ui.listeners2.BaseClickListener

/**
 * EditorActionListener used by [app.presenter3.ModelProvider]. When the IME_NEXT key is entered simply move focus to
 * the next field.
 */
class SecondaryEditorActionListener2(private val mFragment: ModelProvider) : BaseClickListener(),
    OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Without a view there is nothing to focus, so the action is left to the default IME
        // handling.
        mFragment.view ?: return false
        // Key code 66 is KeyEvent.KEYCODE_ENTER, so a hardware Enter acts like the Next action.
        if (actionId == EditorInfo.IME_ACTION_NEXT || event?.keyCode == 66) {
            val repository = mFragment.repository
            // Focus moves to the address field, and true is returned even when that field is null.
            repository?.emailConfirmText?.requestFocus()
            return true
        }
        return false
    }
}
