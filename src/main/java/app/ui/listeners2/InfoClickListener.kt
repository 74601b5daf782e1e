/*
 * Shows the info handler's info when the host has a view; otherwise the tap is ignored.
 */
package app.ui.listeners2

import android.view.View
import fragmentargs.InviteCodeHost

/**
 * Info button/icon on click event
 */
class InfoClickListener constructor(private val fragment: InviteCodeHost) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        fragment.hostView()?.let {
            fragment.infoHandler()?.showInfo()
        }
    }
}
