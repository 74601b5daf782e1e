/*
 * On click it hides the soft keyboard, first moving focus to the binding's focus view; nothing
 * happens when the fragment has no keyboard host.
 */
package kudos.listeners

import android.view.View
import app.kudos.args.KudosPagedFragment
import app.ui.listeners2.BaseClickListener

class HideKeyboardClickListener(private val fragment: KudosPagedFragment) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        fragment.keyboardHost()?.let { keyboard ->
            fragment.binding()?.focusView()?.requestFocus()
            keyboard.hideKeyboard()
        }
    }
}
