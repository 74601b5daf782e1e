/*
 * On tap, submits the invite code view if present; a null schoolView or inviteCodeView makes it a
 * no-op.
 */
package app.listeners

import android.view.View
import fragmentargs.ResultHostFragment
import app.ui.listeners2.BaseClickListener

class NextStepClickListener(private val fragment: ResultHostFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.schoolView ?: return
        fragment.inviteCodeView?.submit()
    }
}
