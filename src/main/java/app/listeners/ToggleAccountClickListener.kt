/*
 * On tap, shows the invite code view's login form when settingsModel reports signed in, otherwise
 * its register form; nothing happens without schoolView or inviteCodeView.
 */
package app.listeners

import android.view.View
import fragmentargs.ResultHostFragment
import app.ui.listeners2.BaseClickListener

class ToggleAccountClickListener(private val fragment: ResultHostFragment) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        fragment.schoolView ?: return
        if (fragment.settingsModel.isSignedIn) {
            val inviteCodeView = fragment.inviteCodeView
            inviteCodeView?.showLogin()
        }
        else {
            val inviteCodeView = fragment.inviteCodeView
            inviteCodeView?.showRegister()
        }
    }
}
