/*
 * Moves focus to the contentView's titleView when the keyboard's Next action or an Enter key event
 * arrives, and returns true to consume it. Any other action, or a null schoolView, returns false
 * so default handling goes on.
 */
package app.ui.listeners4

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.screen.NewHomeworkView
import app.ui.listeners2.BaseClickListener

class ImeActionListener(private val fragment: NewHomeworkView) : BaseClickListener(), TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (fragment.schoolView != null &&
                (actionId == EditorInfo.IME_ACTION_NEXT || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
            fragment.contentView?.titleView?.requestFocus()
            return true
        }
        return false
    }
}
