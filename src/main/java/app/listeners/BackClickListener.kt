/*
 * Handles a back tap by calling goBack on the host's inviteCodeView, doing nothing while
 * schoolView or inviteCodeView is null.
 */
package app.listeners

import android.view.View
import fragmentargs.ResultHostFragment
import app.ui.listeners2.BaseClickListener

class BackClickListener(private val fragment: ResultHostFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        fragment.schoolView ?: return
        val inviteCodeView = fragment.inviteCodeView
        inviteCodeView?.goBack()
    }
}
