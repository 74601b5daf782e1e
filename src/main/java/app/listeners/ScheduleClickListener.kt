/*
 * Each click calls launchSamlLogin on the host's loader, but only while the host still has a view.
 */
package app.listeners

import android.view.View
import android.view.View.OnClickListener
import app.presenter3.ScreenDelegate
import app.ui.listeners2.BaseClickListener

class ScheduleClickListener(private val mFragment: ScreenDelegate) : BaseClickListener(),
    OnClickListener {

    override fun onClick(view: View?) {
        mFragment.view ?: return
        mFragment.loader.launchSamlLogin()
    }

}
