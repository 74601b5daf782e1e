/*
 * On tap, asks the host's loader to start one of its login flows, doing nothing while schoolView
 * is null.
 */
package app.listeners

import android.view.View
import app.presenter3.ScreenDelegate
import app.ui.listeners2.BaseClickListener

class ClickLoadListener(private val fragment: ScreenDelegate) : BaseClickListener(), View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.schoolView ?: return
        fragment.loader.launchMicrosoftLogin()
    }
}
